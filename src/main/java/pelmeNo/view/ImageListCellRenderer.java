/*
 * One label instance stamps every cell of an image list. getListCellRendererComponent casts the
 * value to Photo and passes it to updateForItem, which records the photo and index and picks the
 * selection background; paintComponent then draws that photo. The thumbnail, or a wait placeholder
 * if none is loaded, is scaled down to fit a 140 by 105 area, centred, framed in white, and
 * overlaid with up to four status icons. The layout, repaint and property-change methods are empty
 * so that stamping stays cheap.
 */
package pelmeNo.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import pelmeNo.i18n.Messages;
import pelmeNo.config.AppConstants;
import pelmeNo.model.data.Photo;
import pelmeNo.resources.AppResources;

/**
 * JList Cell Renderer for image panel.
 */
final class ImageListCellRenderer extends JLabel implements ListCellRenderer {
    public static final ImageCellCompanion companion = new ImageCellCompanion(null);
    /**
     * The photo and index from the last updateForItem call. paintComponent reads the photo, and a
     * null photo paints only the background.
     */
    private transient Photo item;
    private transient int index;
    private static final long serialVersionUID = -6727001875559002493L;
    private static final Stroke borderStroke = new BasicStroke(4.0f);
    private static final Color borderColor = Color.WHITE;

    public ImageListCellRenderer() {
        setOpaque(true);
        setBackground(AppConstants.INSTANCE.getLightBackground());
        // The 140 by 105 drawing area plus 8 pixels, matching the offsets used in paintComponent.
        setPreferredSize(new Dimension(148, 113));
    }

    public Component updateForItem(JList<? extends Photo> list, Photo value, int index, boolean isSelected, boolean cellHasFocus) {
        setBackground(isSelected ? AppConstants.INSTANCE.getSelectionBackground() : AppConstants.INSTANCE.getLightBackground());
        // Either branch leaves item and index equal to the arguments.
        if (this.item != value || this.index != index) {
            this.item = value;
            this.index = index;
        }
        this.setToolTipText(Messages.INSTANCE.getMessage("ImageListView.DoubleClick"));
        return this;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Photo img = this.item;
        if (img == null) {
            return;
        }
		int cellWidth = 140;
		int cellHeight = 105;
        Graphics2D g2 = (Graphics2D)g;
        g2.setColor(Color.LIGHT_GRAY);
        // Draws a separator at y = 105 + 8 - 1 = 112, the last pixel row of the 113-pixel cell.
        g2.drawLine(0, cellHeight + 8 - 1, this.getWidth(), cellHeight + 8 - 1);
        Image thumb = img.getThumbnailOrLoad();
        if (thumb == null) {
            thumb = AppResources.INSTANCE.getWaitLoad();
        }

        double thumbWidth = thumb.getWidth(null);
        double thumbHeight = thumb.getHeight(null);
		double scaleX = (cellWidth - 8) / thumbWidth;
        double scaleY = (cellHeight - 8) / thumbHeight;
        // Capped at 1 so small thumbnails are never enlarged. For a 400 by 300 thumbnail, scaleX =
        // 132/400 = 0.33 and scaleY = 97/300 ≈ 0.323, so it is drawn at 129 by 97.
        double scale = Math.min(1.0, Math.min(scaleX, scaleY));
        int w = (int) (thumbWidth * scale);
        int h = (int) (thumbHeight * scale);
			
        // Centres the thumbnail inside the area offset by 4. For 129 by 97 this gives x = 4 + 5 =
        // 9 and y = 4 + 4 = 8.
        int x = 4 + (cellWidth - w) / 2;
        int y = 4 + (cellHeight - h) / 2;
        g2.setRenderingHints(new RenderingHints(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR));
        g2.drawImage(thumb, x, y, w, h, null);
        g2.setStroke(borderStroke);
        g2.setColor(borderColor);
        g2.drawRect(x, y, w, h);

        // Each corner icon is inset 8 pixels from the thumbnail frame: status bottom-left,
        // original-status top-left, timestamp top-right and read-only bottom-right. A null icon is
        // skipped.
        Image sImg = img.getStatusIcon();

        if (sImg != null) {
            g2.drawImage(sImg, x + 8, y + h - 8 - sImg.getHeight(null), null);
        }

        Image oimg = img.getOriginalStatusIcon();
        if (oimg != null) {
            g2.drawImage(oimg, x + 8, y + 8, null);
        }

        Image tImg = img.getTimestampIcon();
        if (tImg != null) {
            g2.drawImage(tImg, x + w - 8 - tImg.getWidth(null), y + 8, null);
        }

        Image roImg = img.getReadOnlyIcon();
        if (roImg != null) {
            g2.drawImage(roImg, x + w - 8 - roImg.getWidth(null), y + h - 8 - roImg.getHeight(null), null);
        }
    }

    /**
     * Always reports opaque, whatever setOpaque received, so the whole cell background is painted.
     */
    @Override
    public boolean isOpaque() {
        return true;
    }

    /**
     * This method and the empty overrides after it stop property changes made while stamping from
     * triggering layout, repaint or change events.
     */
    @Override
    public void validate() {
    }

    @Override
    public void invalidate() {
    }

    @Override
    public void repaint() {
    }

    @Override
    public void revalidate() {
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
    }

    @Override
    public void repaint(Rectangle r) {
    }

    @Override
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, byte oldValue, byte newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, char oldValue, char newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, short oldValue, short newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, int oldValue, int newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, long oldValue, long newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, float oldValue, float newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, double oldValue, double newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
    }

    /**
     * Assumes every list value is a Photo; any other value throws ClassCastException.
     */
    @Override
    public java.awt.Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        return this.updateForItem(list, (Photo)value, index, isSelected, cellHasFocus);
    }
}
