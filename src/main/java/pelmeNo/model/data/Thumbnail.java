package pelmeNo.model.data;

import kotlin.jvm.internal.Intrinsics;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.imageio.ImageIO;

import pelmeNo.resources.AppResources;

public final class Thumbnail implements Serializable {
    public static final ThumbnailCompanion Companion = new ThumbnailCompanion(null);

    /** Thumbnail image */
    private BufferedImage image;

    /**
     * Creates a new thumbnail, using the no-picture image if none is given
     */
    public Thumbnail(BufferedImage image) {
        // A constructed thumbnail therefore always has an image.
        if (image == null) {
            image = AppResources.INSTANCE.getNoPicture();
        }
        this.image = image;
    }

    /** Thumbnail */
    public final BufferedImage getImage() { return image; }

    private final void writeObject(ObjectOutputStream oos) throws IOException {
        // Encodes the image as JPEG (PNG where JPEG can't hold it, e.g. with alpha) directly onto the
        // object stream; readObject decodes the same bytes back into image.
        if (!ImageIO.write(image, "jpg", oos)) ImageIO.write(image, "png", oos);
    }

    private final void readObject(ObjectInputStream ois) throws IOException {
        BufferedImage read = ImageIO.read(ois);
        Intrinsics.checkNotNullExpressionValue(read, "read(ois)");
        image = read;
    }

    /**
     * Changing this value makes thumbnails serialized earlier fail to deserialize.
     */
    static private final long serialVersionUID = 2341744022823795179L;
}
