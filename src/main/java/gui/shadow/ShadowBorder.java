/*
 * Paints a 5-pixel drop shadow along the bottom and right edges of a component by slicing and
 * stretching a shared shadow image. It reports matching insets so layout reserves exactly that
 * strip: both inset methods give top 0, left 0, bottom 5 and right 5.
 */
package gui.shadow;

import icons.GuiIcons;

import kotlin.jvm.internal.Intrinsics;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public final class ShadowBorder extends AbstractBorder {

    public static final ShadowBorderCompanion Companion = new ShadowBorderCompanion(null);

    private static final long serialVersionUID = 3389191441157774551L;
    private static final int CORNER_SIZE = 5;
    private static final ShadowBorder INSTANCE = new ShadowBorder();

    /**
     * Draws the shadow along the bottom and right edges from slices of the shadow image
     */
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Intrinsics.checkNotNullParameter(g, "g");

        // Corners come from 5x5 source squares. The edges stretch a one-pixel source column
        // (bottom) or row (right) over the remaining length, and both strips begin 5 pixels in
        // from the left and top.
        g.drawImage(GuiIcons.getShadowImage(), x + 5, y + height - 5, x + 10, y + height, 0, 6, 5, 11, null, c);
        g.drawImage(GuiIcons.getShadowImage(), x + 10, y + height - 5, x + width - 5, y + height, 5, 6, 6, 11, null, c);
        g.drawImage(GuiIcons.getShadowImage(), x + width - 5, y + 5, x + width, y + 10, 6, 0, 11, 5, null, c);
        g.drawImage(GuiIcons.getShadowImage(), x + width - 5, y + 10, x + width, y + height - 5, 6, 5, 11, 6, null, c);
        g.drawImage(GuiIcons.getShadowImage(), x + width - 5, y + height - 5, x + width, y + height, 6, 6, 11, 11, null, c);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        Intrinsics.checkNotNullParameter(c, "c");

        return new Insets(0, 0, 5, 5);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        Intrinsics.checkNotNullParameter(insets, "insets");
        insets.left = insets.top = 0;
        insets.right = insets.bottom = 5;
        return insets;
    }
}
