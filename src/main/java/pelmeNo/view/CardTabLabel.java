/*
 * Clickable label used as a tab in the options dialog. It shows an icon and text, uses a hand
 * cursor, and on click hands its card name to the dialog through a CardClickListener.
 */
package pelmeNo.view;

import java.awt.Cursor;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import pelmeNo.config.AppConstants;

/**
 * Widget for option configuration panels tab buttons
 */
final class CardTabLabel extends JLabel {
    final OptionsDialog panel;

    public CardTabLabel(final OptionsDialog panel, Icon icon, String txt, String card) {
        super();
        this.panel = panel;
        this.setIcon(icon);
        this.setText(txt);
        this.setVerticalAlignment(TOP);
        this.setVerticalTextPosition(CENTER);
        this.setHorizontalAlignment(LEFT);
        // JLabel is transparent by default, so this is needed for the selection background to be
        // painted.
        this.setOpaque(true);
        this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        this.addMouseListener(new CardClickListener(this.panel, card));
        this.setBorder(new EmptyBorder(2, 2, 2, 2));
        // The tab starts in the unselected colours.
        this.setSelectedState(false);
    }

    public final void setSelectedState(boolean selected) {
        this.setBackground(selected ? AppConstants.INSTANCE.getSelectionBackground() : AppConstants.INSTANCE.getLightBackground());
        this.setForeground(selected ? AppConstants.INSTANCE.getDarkText() : AppConstants.INSTANCE.getLightText());
    }
}
