/*
 * Unmarshals small GPX, KML and KMZ files written to a JUnit temporary directory. It checks names,
 * coordinates, elevations and times, and the null result for unreadable or mismatched input. The
 * KML and KMZ cases share KML_TEXT and are checked by the same checkKml. T0 is the expected time
 * of each file's first point.
 */
package pelmeNo.model.unmarshall;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pelmeNo.model.unmarshall.gpx.GPX;
import pelmeNo.model.unmarshall.gpx.GPXTrkPt;
import pelmeNo.model.unmarshall.kml.GXCoord;
import pelmeNo.model.unmarshall.kml.GXTrack;
import pelmeNo.model.unmarshall.kml.KML;

class TrackFileParseTest {
	@TempDir
	Path dir;

	static final long T0 = 1588327200000L; // 2020-05-01T10:00:00Z

	/**
	 * Each gx:coord gives longitude, latitude and altitude. The three times are an offset form
	 * equal to T0, a fractional second and a value that does not parse.
	 */
	static final String KML_TEXT = "<kml xmlns='http://www.opengis.net/kml/2.2' xmlns:gx='http://www.google.com/kml/ext/2.2'>"
			+ "<Document><name>Doc</name><Placemark><name>Walk</name><gx:MultiTrack><altitudeMode>absolute</altitudeMode><gx:Track>"
			+ "<when>2020-05-01T12:00:00+02:00</when><when>2020-05-01T10:00:05.5Z</when><when>nonsense</when>"
			+ "<gx:coord>2.35 48.85 35.5</gx:coord><gx:coord>2.36 48.86 36</gx:coord><gx:coord>2.37 48.87 37</gx:coord>"
			+ "</gx:Track></gx:MultiTrack></Placemark></Document></kml>";

	/**
	 * Overwrites any file of the same name, so the GPX loop writes both versions to one path.
	 */
	File write(String name, String text) throws Exception {
		return Files.writeString(dir.resolve(name), text, StandardCharsets.UTF_8).toFile();
	}

	@Test
	void gpx10And11() throws Exception {
		for (String ns : new String[] { "http://www.topografix.com/GPX/1/0", "http://www.topografix.com/GPX/1/1" }) {
			// GPX 1.0 puts the name directly under gpx and 1.1 puts it inside metadata, and both
			// must reach getName. The trk without a name of its own gives null.
			String meta = ns.endsWith("1/0") ? "<name>Trip</name>" : "<metadata><name>Trip</name></metadata>";
			GPX gpx = GPX.unmarshallGPX(write("t.gpx", "<?xml version='1.0'?><gpx xmlns='" + ns + "' version='1.1'>" + meta
					+ "<trk><trkseg><trkpt lat='48.85' lon='2.35'><ele>35.5</ele><time>2020-05-01T10:00:00Z</time></trkpt>"
					+ "<trkpt lat='-33.9' lon='151.2'/></trkseg></trk></gpx>"));
			assertEquals("Trip", gpx.getName());
			assertNull(gpx.getTracks().get(0).getName());
			GPXTrkPt p = gpx.getTracks().get(0).getTrkseg().get(0).getTrkpt().get(0);
			assertEquals(48.85, p.getLat());
			assertEquals(2.35, p.getLon());
			assertEquals(35.5, p.getEle());
			assertEquals(T0, p.getTime().getDate().getTime());
			GPXTrkPt q = gpx.getTracks().get(0).getTrkseg().get(0).getTrkpt().get(1);
			// A point without ele or time yields a NaN elevation and a null time instead of a
			// parse failure.
			assertTrue(Double.isNaN(q.getEle()));
			assertNull(q.getTime());
		}
	}

	void checkKml(KML kml) {
		assertEquals("Doc", kml.getDocument().getName());
		assertEquals("Walk", kml.getDocument().getPlacemark().get(0).getName());
		// KML_TEXT sets altitudeMode absolute, and elevation is expected to be usable at both
		// multitrack and track level.
		assertTrue(kml.getDocument().getPlacemark().get(0).getMultitrack().isElevationUsable());
		GXTrack track = kml.getDocument().getPlacemark().get(0).getMultitrack().getTracks().get(0);
		GXCoord c = track.getCoords().get(0);
		assertEquals(48.85, c.getLatitude());
		assertEquals(2.35, c.getLongitude());
		assertEquals(35.5, c.getAltitude());
		assertTrue(track.isElevationUsable(true));
		// 12:00 at +02:00 is 10:00Z, which is T0, and 10:00:05.5Z is T0 + 5500 ms. The unparsable
		// entry becomes null and keeps its place in the list.
		assertEquals(T0, track.getTimes().get(0).getDate().getTime());
		assertEquals(T0 + 5500, track.getTimes().get(1).getDate().getTime());
		assertNull(track.getTimes().get(2));
	}

	@Test
	void kmlAndKmz() throws Exception {
		checkKml(KML.unmarshallKML(write("t.kml", KML_TEXT)));
		File kmz = dir.resolve("t.kmz").toFile();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(kmz))) {
			// An unrelated entry comes first, so the KMZ reader has to find the .kml entry instead
			// of taking the first one.
			zip.putNextEntry(new ZipEntry("files/icon.png"));
			zip.write(new byte[] { 1, 2, 3 });
			zip.putNextEntry(new ZipEntry("doc.kml"));
			zip.write(KML_TEXT.getBytes(StandardCharsets.UTF_8));
		}
		checkKml(KML.unmarshallKMZ(kmz));
	}

	@Test
	void badFilesGiveNull() throws Exception {
		// lat='x' is not a number, and the whole file gives null instead of a partial track.
		File gpx = write("bad.gpx", "<gpx><trk><trkseg><trkpt lat='x' lon='1'/></trkseg></trk></gpx>");
		assertNull(GPX.unmarshallGPX(gpx));
		// KML text given to the GPX parser, a truncated document, a GPX given as KMZ and a missing
		// file all give null instead of throwing.
		assertNull(GPX.unmarshallGPX(write("t.kml", KML_TEXT)));
		assertNull(KML.unmarshallKML(write("broken.kml", "<kml><Document>")));
		assertNull(KML.unmarshallKMZ(gpx));
		assertNull(KML.unmarshallKML(new File(dir.toFile(), "missing.kml")));
	}
}
