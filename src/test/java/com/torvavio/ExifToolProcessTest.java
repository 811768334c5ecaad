/*
 * Writes GPS, title and date tags into a blank JPEG through ExifToolProcess, reads them back in
 * both its daemon and one-shot forms and compares, then checks clearing a tag, a missing file and
 * the version query.
 */
package com.torvavio;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExifToolProcessTest {
	@TempDir
	File dir;

	@Test
	void readsBackWhatItWrote() throws Exception {
		File photo = new File(dir, "p.jpg");
		// A blank 40 by 30 image is enough; its width is later read back as IMAGE_WIDTH.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		ExifToolProcess tool = new ExifToolProcess(true);
		try {
			Map<ExifTag, String> tags = new TreeMap<>();
			tags.put(ExifTag.GPS_LATITUDE, "33.5");
			tags.put(ExifTag.GPS_LATITUDE_REF, "S");
			tags.put(ExifTag.GPS_ALTITUDE, "12.30");
			tags.put(ExifTag.GPS_ALTITUDE_REF, "1");
			tags.put(ExifTag.XMP_TITLE, "Été à Paris");
			tags.put(ExifTag.DATE_TIME_ORIGINAL, "2020:05:01 10:00:00");
			tool.writeTags(photo, true, tags);
			tool.setDaemon(false); // the one-shot form reads the same
			Map<ExifTag, String> read = tool.readTags(photo, ExifValueMode.NUMERIC, ExifTag.GPS_LATITUDE, ExifTag.GPS_LATITUDE_REF,
					ExifTag.GPS_ALTITUDE, ExifTag.XMP_TITLE, ExifTag.DATE_TIME_ORIGINAL, ExifTag.IMAGE_WIDTH, ExifTag.MODEL);
			tool.setDaemon(true);
			// Asking again in daemon form for exactly the keys the one-shot read returned must
			// give an equal map.
			assertEquals(read, tool.readTags(photo, ExifValueMode.NUMERIC, read.keySet().toArray(new ExifTag[0])));
			assertEquals("-33.5", read.get(ExifTag.GPS_LATITUDE)); // exiftool gives the signed composite value
			assertEquals("S", read.get(ExifTag.GPS_LATITUDE_REF));
			// Altitude ref 1 marks below sea level in EXIF, so the written 12.30 reads back signed
			// and shortened as -12.3.
			assertEquals("-12.3", read.get(ExifTag.GPS_ALTITUDE));
			assertEquals("Été à Paris", read.get(ExifTag.XMP_TITLE));
			assertEquals("2020:05:01 10:00:00", read.get(ExifTag.DATE_TIME_ORIGINAL));
			assertEquals("40", read.get(ExifTag.IMAGE_WIDTH));
			// No camera model was written, so the key is absent rather than mapped to an empty
			// text.
			assertFalse(read.containsKey(ExifTag.MODEL));

			tags.clear();
			// Writing an empty title removes it, so it then reads as absent.
			tags.put(ExifTag.XMP_TITLE, "");
			tool.writeTags(photo, true, tags);
			assertNull(tool.readTags(photo, ExifValueMode.NUMERIC, ExifTag.XMP_TITLE).get(ExifTag.XMP_TITLE));
			assertThrows(java.io.IOException.class, () -> tool.readTags(new File(dir, "none.jpg"), ExifValueMode.NUMERIC, ExifTag.MODEL));
			assertFalse(ExifToolProcess.Companion.getVersion().isEmpty());
		} finally {
			// Closing in finally stops the process even when an assertion fails.
			tool.close();
		}
	}
}
