package resource;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * A loaded picture that is at the same time a BufferedImage (so an Image) and an Icon.
 */
public class ResourceIcon extends BufferedImage implements Icon {

    public ResourceIcon(BufferedImage src) {
        super(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics g = createGraphics();
        g.drawImage(src, 0, 0, null);
        g.dispose();
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.drawImage(this, x, y, c);
    }

    @Override
    public int getIconWidth() {
        return getWidth();
    }

    @Override
    public int getIconHeight() {
        return getHeight();
    }
}
