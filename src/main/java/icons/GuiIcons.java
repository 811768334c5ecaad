/*
 * Gathers the library's cursors, icons and window images. Each one is created or loaded once, when
 * the class initializes, and the getters then return those shared objects. The frame, dialog and
 * EULA getters all return one image.
 */
package icons;

import java.awt.Cursor;
import java.awt.Image;

import javax.swing.Icon;

import resource.ResourceLoader;

/**
 * Icons, window images and cursors of the gui library (all members static).
 */
public final class GuiIcons {

    /**
     * Public as well as returned by getDefaultCursor, so callers may read the field directly and
     * get the same Cursor.
     */
    public static final Cursor defaultCursor = Cursor.getDefaultCursor();
    /**
     * The platform's predefined move cursor, which getDragCursor returns.
     */
    private static final Cursor dragCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);

    private static final Icon errorIcon = ResourceLoader.INSTANCE.getIcon("icons/error.png");
    private static final Icon aboutIcon = ResourceLoader.INSTANCE.getIcon("icons/about.png");
    private static final Icon defaultIcon = ResourceLoader.INSTANCE.getIcon("icons/default.png");
    private static final Icon cancelIcon = ResourceLoader.INSTANCE.getIcon("icons/cancel.png");
    private static final Icon exitIcon = ResourceLoader.INSTANCE.getIcon("icons/exit.png");
    private static final Icon okIcon = ResourceLoader.INSTANCE.getIcon("icons/ok.png");
    private static final Icon optionsIcon = ResourceLoader.INSTANCE.getIcon("icons/options.png");
    private static final Icon resetIcon = ResourceLoader.INSTANCE.getIcon("icons/reset.png");
    /**
     * Loaded as an Image and not an Icon, so it can be drawn in tiles rather than placed in a
     * label.
     */
    private static final Image shadowImage = ResourceLoader.INSTANCE.getImage("icons/shadow.png");
    /**
     * Its path starts with "resources/" and not "icons/", unlike the other entries.
     */
    private static final Image windowImage = ResourceLoader.INSTANCE.getImage("resources/appIcon.png");

    private GuiIcons() {
    }

    public static Cursor getDefaultCursor() {
        return defaultCursor;
    }

    public static Cursor getDragCursor() {
        return dragCursor;
    }

    /** Error picture of the crash dialog. */
    public static Icon getErrorIcon() {
        return errorIcon;
    }

    public static Icon getAboutIcon() {
        return aboutIcon;
    }

    public static Icon getDefaultIcon() {
        return defaultIcon;
    }

    public static Icon getCancelIcon() {
        return cancelIcon;
    }

    public static Icon getExitIcon() {
        return exitIcon;
    }

    public static Icon getOkIcon() {
        return okIcon;
    }

    public static Icon getOptionsIcon() {
        return optionsIcon;
    }

    public static Icon getResetIcon() {
        return resetIcon;
    }

    /** 11x11 drop-shadow tile used by ShadowBorder. */
    public static Image getShadowImage() {
        return shadowImage;
    }

    /**
     * This getter, getDialogIcon and getEulaIcon all return this one Image object, so frames,
     * dialogs and the EULA window show the same picture.
     */
    public static Image getFrameIcon() {
        return windowImage;
    }

    public static Image getDialogIcon() {
        return windowImage;
    }

    public static Image getEulaIcon() {
        return windowImage;
    }
}
