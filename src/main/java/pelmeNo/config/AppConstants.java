/*
 * Holds application-wide values: the per-user data directory and its tiles subdirectory, file
 * suffixes, display formats, a layout spacing and a palette of UI colors. Paths and colors are
 * computed once in the static block and handed out through getters on the singleton. Most colors
 * come from UIManager through Options.getUiColor, with built-in defaults. They therefore reflect
 * the look and feel active when this class is first initialized and ignore later theme changes.
 * This initialization is intertwined with that of Options, whose own setup reads getAppDir.
 */
package pelmeNo.config;

import java.awt.Color;
import java.io.File;

/**
 * Some global constants, used in the application.
 */
@SuppressWarnings("ALL")
public final class AppConstants {

    public static final String EMPTY = "";

    private static final String userHome;

    /**
     * Built from user.home plus ".pelmeNo"; it holds options.properties and the tiles directory.
     */
    private static final String appDir;

    private static final String tilesDir;

    public static final String ORIGINAL_SUFFIX = ".original";

    public static final String BKP_SUFFIX = ".bkp";

    /**
     * Used for formatting coordinates (latitude / longitude)
     */
    public static final String COORD_FORMAT = "%1$.6f°";

    /**
     * Formats metres with one decimal, e.g. 12.34 gives "12.3 m"; String.format uses the default
     * locale, so the separator may be a comma.
     */
    public static final String DISTANCE_FORMAT = "%1$.1f m";

    public static final int DEFAULT_SPACING = 8;

    /**
     * Created before the static block runs, so its getters return null until the block has
     * assigned the fields.
     */
    public static final AppConstants INSTANCE = new AppConstants();

    private AppConstants() {
    }

    public final String getAppDir() {
        return appDir;
    }

    public final String getTilesDir() {
        return tilesDir;
    }

    /**
     * The address of an outside server, or of the local stand-in where the system property
     * {@code pelmeno.server} (e.g. {@code http://127.0.0.1:8770}) is set: its scheme, host and port
     * then take the place of those of {@code url}.
     */
    public final String serverUrl(final String url) {
        String base = System.getProperty("pelmeno.server");
        return base == null || base.isEmpty() ? url : url.replaceFirst("^[a-z]+://[^/]+", base.replaceAll("/+$", ""));
    }

    public final Color getLightBackground() {
        return lightBackground;
    }

    private static final Color lightBackground;

    public final Color getTextForeground() {
        return textForeground;
    }

    private static final Color textForeground;

    public final Color getSelectionBackground() {
        return selectionBackground;
    }

    private static final Color selectionBackground;

    public final Color getTextForegroundAlt() {
        return textForegroundAlt;
    }

    private static final Color textForegroundAlt;

    public final Color getDarkText() {
        return darkText;
    }

    private static final Color darkText;

    public final Color getLightText() {
        return lightText;
    }

    private static final Color lightText;

    public final Color getUpdatedText() {
        return updatedText;
    }

    private static final Color updatedText;

    public final Color getLabelText() {
        return labelText;
    }

    private static final Color labelText;


    private static final Color orange;

    public final Color getOrange() {
        return orange;
    }

    private static final Color cyan;

    public final Color getCyan() {
        return cyan;
    }

    static {
        userHome = System.getProperty("user.home");
        // appDir must be set before the first Options call below, because that call can start the
        // initialization of Options, which reads getAppDir to locate options.properties.
        appDir = userHome + File.separator + ".pelmeNo";
        tilesDir = INSTANCE.getAppDir() + File.separator + "tiles";
        // Each color is taken from UIManager under the given key when that value is a Color;
        // otherwise the RGB default is used.
        lightBackground = Options.INSTANCE.getUiColor("AppLightBackground", new Color(110, 115, 125));
        textForeground = Options.INSTANCE.getUiColor("textForeground", new Color(226, 237, 240));
        selectionBackground = Options.INSTANCE.getUiColor("AppSelectionBackground", new Color(128, 192, 255));
        textForegroundAlt = Options.INSTANCE.getUiColor("textForeground", new Color(226, 237, 240));
        darkText = Options.INSTANCE.getUiColor("AppDarkTextColor", new Color(64, 66, 67));
        lightText = Options.INSTANCE.getUiColor("AppLightTextColor", new Color(210, 226, 240));
        updatedText = Options.INSTANCE.getUiColor("AppUpdatedTextColor", new Color(255, 223, 32));
        labelText = Options.INSTANCE.getUiColor("textLabel", new Color(175, 185, 190));
        // Orange and cyan are fixed and do not follow the theme.
        orange = new Color(255, 191, 127);
        cyan = new Color(128, 255, 255);
    }
}
