package resource;

import java.awt.Image;
import java.awt.MediaTracker;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads pictures from the class path. Paths are relative to the class-path root
 * (e.g. "resources/appIcon.png"); a leading '/' is allowed. A missing or unreadable file
 * throws an IllegalArgumentException naming the path.
 */
public final class ResourceLoader {

    public static final ResourceLoader INSTANCE = new ResourceLoader();

    private ResourceLoader() {
    }

    private URL find(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        URL url = ResourceLoader.class.getClassLoader().getResource(p);
        if (url == null) {
            throw new IllegalArgumentException("Resource not found: " + path);
        }
        return url;
    }

    /**
     * Fully loaded icon (animated GIFs keep their frames).
     */
    public ImageIcon getIcon(String path) {
        ImageIcon icon = new ImageIcon(find(path));
        if (icon.getImageLoadStatus() != MediaTracker.COMPLETE || icon.getIconWidth() <= 0) {
            throw new IllegalArgumentException("Cannot load image: " + path);
        }
        return icon;
    }

    /**
     * Fully loaded image: its size is known at once.
     */
    public Image getImage(String path) {
        return getIcon(path).getImage();
    }

    public ResourceIcon getResourceIcon(String path) {
        try {
            java.awt.image.BufferedImage img = ImageIO.read(find(path));
            if (img == null) {
                throw new IllegalArgumentException("Cannot load image: " + path);
            }
            return new ResourceIcon(img);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot load image: " + path, e);
        }
    }
}
