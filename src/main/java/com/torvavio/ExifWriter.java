/*
 * Routes every read and write of image metadata through one shared ExifToolProcess, locking on it
 * so that only one call uses the process at a time. Reads ask for a fixed set of tags in numeric
 * mode. Writes build a tag map from a Photo's position, altitude and title, and may first back up
 * the original file. On Windows, a path containing non-ASCII characters takes the process out of
 * daemon mode for that one call, and a finally block restores daemon mode afterwards.
 * Photo.commitGeo runs only after a write succeeds.
 */
package com.torvavio;

import pelmeNo.config.Options;
import pelmeNo.geo.GeoCoordinate;
import pelmeNo.model.data.Photo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.LoggerFactory;

public final class ExifWriter {
	public static final ExifWriter INSTANCE = new ExifWriter();

	private static final boolean enabled = true;

	/**
	 * Evaluated once at class load, so the non-ASCII path check only runs on Windows.
	 */
	private static final boolean asciiCheck = Platform.INSTANCE.isWindows();

	private static final String empty = "";

	private static final ExifToolProcess exifTool;

	static {
		try {
			// The tool path is resolved against the working directory at class load. If resolving
			// it throws, the exception is swallowed and the property stays unset.
			System.setProperty("exiftool.path", new File(".").getCanonicalPath() + File.separator + "ExifTool" + File.separator + "exiftool");
			System.setProperty("exiftool.debug", "false");
		} catch (Exception e) {
		}

		// Constructed after both properties are set, so they are already in place when the process
		// object is created.
		exifTool = new ExifToolProcess(enabled);
	}

	private ExifWriter() {
	}

	public static final String getVersion() {
		synchronized (exifTool) {
			return ExifToolProcess.Companion.getVersion();
		}
	}

	/**
	 * Returns null when the read throws SecurityException or IOException. Otherwise the result is
	 * keyed by ExifTag.
	 */
	public static final Map<ExifTag, String> readTags(File image) {
		boolean daemon = true;
		if (asciiCheck) {
			daemon = isAscii(image.getAbsolutePath());
		}
		synchronized (exifTool) {
			try {
				// Set on every call, so a daemon value left by an earlier call is always
				// overwritten.
				exifTool.setDaemon(daemon);
				return exifTool.readTags(
					image, ExifValueMode.NUMERIC,
					ExifTag.GPS_LATITUDE, ExifTag.GPS_LATITUDE_REF,
					ExifTag.GPS_LONGITUDE, ExifTag.GPS_LONGITUDE_REF,
					ExifTag.GPS_ALTITUDE, ExifTag.DATE_TIME_ORIGINAL,
					ExifTag.GPS_MAP_DATUM, ExifTag.ORIENTATION,
					ExifTag.XP_TITLE, ExifTag.XMP_TITLE, ExifTag.CAPTION_ABSTRACT,
					ExifTag.XMP_DESCRIPTION,
					ExifTag.IMAGE_WIDTH, ExifTag.IMAGE_HEIGHT,
					ExifTag.MODEL
				);
			} catch (SecurityException se) {
				// falls through to return null
			} catch (IOException ioe) {
			} finally {
				if (!daemon) {
					exifTool.setDaemon(true);
				}
			}
		}
		return null;
	}

	/**
	 * Returns false without writing if the backup fails or the write throws. Returns true only
	 * after commitGeo has run.
	 */
	public static final boolean writeGeoTags(Photo bean) {
		if (Options.INSTANCE.isSaveOriginal()) {
			if (!backupOriginal(bean)) return false;
		}

		TreeMap<ExifTag, String> tags = new TreeMap<>();

		GeoCoordinate coordinate = bean.getPosition();
		if (coordinate != null) {
			double latitude = coordinate.getLatitude();
			// Hemisphere goes into the ref tag and the magnitude into the value. For example,
			// latitude -33.5 gives "S" and "33.50000000". Locale.ENGLISH keeps the decimal point a
			// dot.
			tags.put(ExifTag.GPS_LATITUDE_REF, latitude >= 0 ? "N" : "S");
			tags.put(ExifTag.GPS_LATITUDE, String.format(Locale.ENGLISH, "%1$.8f", Math.abs(latitude)));
			double longitude = coordinate.getLongitude();
			tags.put(ExifTag.GPS_LONGITUDE_REF, longitude >= 0 ? "E" : "W");
			tags.put(ExifTag.GPS_LONGITUDE, String.format(Locale.ENGLISH, "%1$.8f", Math.abs(longitude)));
		} else {
			// Without a position, empty values are written for all four GPS tags instead of the
			// tags being left out.
			tags.put(ExifTag.GPS_LATITUDE_REF, empty);
			tags.put(ExifTag.GPS_LATITUDE, empty);
			tags.put(ExifTag.GPS_LONGITUDE_REF, empty);
			tags.put(ExifTag.GPS_LONGITUDE, empty);
		}

		double altitude;
		// WGS-84 pairs with the absolute altitude, while "SEA" pairs with the relative altitude.
		if (Options.INSTANCE.isSaveWgs84()) {
			tags.put(ExifTag.GPS_MAP_DATUM, "WGS-84");
			altitude = bean.getAltitude();
		} else {
			tags.put(ExifTag.GPS_MAP_DATUM, "SEA");
			altitude = bean.getRelativeAltitude();
		}

		// For example, -12.5 gives ref "1" and "12.50". If the altitude is NaN, the datum chosen
		// above is overwritten with an empty value.
		if (!Double.isNaN(altitude)) {
			tags.put(ExifTag.GPS_ALTITUDE_REF, altitude >= 0 ? "0" : "1");
			tags.put(ExifTag.GPS_ALTITUDE, String.format(
				Locale.ENGLISH, "%1$.2f",
				Math.abs(altitude)
			));
		} else {
			tags.put(ExifTag.GPS_MAP_DATUM, empty);
			tags.put(ExifTag.GPS_ALTITUDE_REF, empty);
			tags.put(ExifTag.GPS_ALTITUDE, empty);
		}

		tags.put(ExifTag.XP_TITLE, bean.getTitle());
		tags.put(ExifTag.XMP_TITLE, bean.getTitle());
		tags.put(ExifTag.CAPTION_ABSTRACT, bean.getTitle());
		tags.put(ExifTag.XMP_DESCRIPTION, bean.getTitle());

		boolean daemon = true;
		if (asciiCheck) {
			daemon = isAscii(bean.getImageFile().getAbsolutePath());
		}

		synchronized (exifTool) {
			try {
				if (!daemon) {
					exifTool.setDaemon(false);
				}
				exifTool.writeTags(bean.getImageFile(), true, tags);
			} catch (IllegalArgumentException e) {
				// Each failure returns before commitGeo, so the photo's geo data stays
				// uncommitted.
				return false;
			} catch (SecurityException e) {
				return false;
			} catch (IOException e) {
				return false;
			} finally {
				if (!daemon) {
					exifTool.setDaemon(true);
				}
			}
		}

		bean.commitGeo();

		return true;
	}

	public static final void close() {
		synchronized (exifTool) {
			exifTool.close();
		}
	}

	/**
	 * Returns false, with a warning, at the first character above 0x7F. An empty path returns
	 * true.
	 */
	public static final boolean isAscii(String path) {
		for (char ch : path.toCharArray()) {
			if (ch > 0x7f) {
				LoggerFactory.getLogger("ExifToolsUtils")
					.warn("\"" + path + "\" is not ASCII. Using Non deamon Exif");
				return false;
			}
		}
		return true;
	}

	/**
	 * Copies the image into a ".original" folder beside it. Returns true without copying when a
	 * copy already exists under either name.
	 */
	private static boolean backupOriginal(Photo bean) {
		File parent = bean.getImageFile().getParentFile();
		File bkpDir = new File(parent, ".original");
		if (!bkpDir.exists() && !bkpDir.mkdirs()) {
			return false;
		}

		File origSave = new File(bkpDir, bean.getImageFile().getName());
		File origBkp = new File(bkpDir, bean.getImageFile().getName() + ".bkp");
		// Either file name counts as an existing backup, whatever isAddBkpExt is set to now.
		if (origSave.exists() || origBkp.exists()) {
			// Must have been already saved
			return true;
		}

		// COPY_ATTRIBUTES carries the file's attributes, such as its timestamps, over to the copy.
		try {
			if (Options.INSTANCE.isAddBkpExt()) {
				Files.copy(
					bean.getImageFile().toPath(),
					origBkp.toPath(),
					StandardCopyOption.COPY_ATTRIBUTES
				);
			} else {
				Files.copy(
					bean.getImageFile().toPath(),
					origSave.toPath(),
					StandardCopyOption.COPY_ATTRIBUTES
				);
			}
		} catch (IOException ioe) {
			return false;
		}

		return true;
	}
}
