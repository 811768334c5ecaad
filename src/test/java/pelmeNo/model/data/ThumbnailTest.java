/*
 * Serialises a Thumbnail holding a 140 × 105 image and reads it back, once without and once with
 * an alpha channel. Only the width and height of the image read back are compared, not its pixels.
 */
package pelmeNo.model.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

class ThumbnailTest {
	/** The thumbnail cache stores thumbnails by serialization, with and without alpha. */
	@Test
	void serializesItsImage() throws Exception {
		for (int type : new int[] { BufferedImage.TYPE_INT_RGB, BufferedImage.TYPE_INT_ARGB }) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(new Thumbnail(new BufferedImage(140, 105, type)));
			}
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
				BufferedImage image = ((Thumbnail) in.readObject()).getImage();
				assertEquals(140, image.getWidth());
				assertEquals(105, image.getHeight());
			}
		}
	}
}
