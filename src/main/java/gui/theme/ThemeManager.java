package gui.theme;

import java.awt.Color;
import java.util.Properties;

import javax.swing.UIManager;

import gui.popup.FadingPopupFactory;

/**
 * Turns the program's look on: Nimbus look and feel, fading tooltips and popups, and the colour
 * keys of the theme file.
 */
public final class ThemeManager {

    private ThemeManager() {
    }

    /**
     * Installs the Nimbus look and feel (if present) and the fading popup factory.
     */
    public static void install() {
        try {
            UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
        } catch (Exception e) {
            org.slf4j.LoggerFactory.getLogger(ThemeManager.class).warn("Nimbus look and feel unavailable", e);
        }
        FadingPopupFactory.Companion.install();
    }

    /**
     * Puts every entry, a colour written "#RRGGBB", into UIManager.
     */
    public static void apply(Properties theme) {
        for (String key : theme.stringPropertyNames()) {
            UIManager.put(key, Color.decode(theme.getProperty(key).trim()));
        }
        // Nimbus derives its colours when installed: install it again so the new base colours apply.
        install();
    }
}
