/*
 * Maps each supported metadata tag to its tag-name string, such as "GPSLatitude" or
 * "XMP-dc:Title", and keeps a reverse map from name to constant. The reverse map is built once in
 * the static block. TagLookup uses it to resolve names, and ExifWriter passes the constants when
 * reading and writing tags.
 */
package com.torvavio;

import java.util.HashMap;
import java.util.Map;

public enum ExifTag {

	IMAGE_WIDTH("ImageWidth"),
	IMAGE_HEIGHT("ImageHeight"),

	ORIENTATION("Orientation"),

	SOFTWARE("Software"),
	MODEL("Model"),

	XP_TITLE("XPTitle"),
	XMP_TITLE("XMP-dc:Title"),
	XMP_DESCRIPTION("XMP-dc:Description"),

	DATE_TIME_ORIGINAL("DateTimeOriginal"),

	GPS_LATITUDE("GPSLatitude"),
	GPS_LATITUDE_REF("GPSLatitudeRef"),
	GPS_LONGITUDE("GPSLongitude"),
	GPS_LONGITUDE_REF("GPSLongitudeRef"),
	GPS_ALTITUDE("GPSAltitude"),
	GPS_ALTITUDE_REF("GPSAltitudeRef"),
	GPS_MAP_DATUM("GPSMapDatum"),

	COPYRIGHT("Copyright"),
	CAPTION_ABSTRACT("Caption-Abstract"),

	THUMBNAIL_IMAGE("ThumbnailImage"),
	;

	public final static TagLookup lookup = new TagLookup();

	private final String tagName;
	public final String getTagName() {
		return tagName;
	}

	/**
	 * Keys are the tagName strings, not the enum constant names, so "XMP-dc:Title" finds
	 * XMP_TITLE.
	 */
	private static final Map<String, ExifTag> tagsByName;
	/**
	 * The return type is a raw Map, so callers must cast each value, as TagLookup.findTag does.
	 */
	public static final Map getTagsByName() {
		return tagsByName;
	}

	static {
		ExifTag[] values = values();
		// With 19 constants this asks for 57 slots, well above what the default 0.75 load factor
		// needs, so filling the map never triggers a resize.
		tagsByName = new HashMap<String, ExifTag>(values.length * 3);
		for (ExifTag driver : values) {
			tagsByName.put(driver.tagName, driver);
		}
	}

	ExifTag(String tagName) {
		this.tagName = tagName;
	}
}
