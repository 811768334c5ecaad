/*
 * Checks that I18nManager's locale switch reaches both the Messages bundle and the GuiMessages
 * bundle for English, French and German. It also checks that an unknown key comes back between
 * exclamation marks.
 */
package pelmeNo.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import i18n.GuiMessages;
import i18n.I18nManager;

class MessagesTest {

    /**
     * Captured when JUnit creates the instance for a test, before any switch, so restore puts the
     * manager back on the starting default.
     */
    private final Locale saved = Locale.getDefault();

    @AfterEach
    void restore() {
        I18nManager.INSTANCE.setLocale(saved);
    }

    @Test
    void switchingLanguageChangesTheTexts() {
        String[][] expected = {
            {"en", "No pictures", "12 GPS points", "Close"},
            {"fr", "Aucune photo", "12 points GPS", "Fermer"},
            {"de", "Keine Fotos", "12 GPS-Punkte", "Schließen"},
        };
        for (String[] e : expected) {
            I18nManager.INSTANCE.setLocale(new Locale(e[0]));
            assertEquals(e[1], Messages.get("AppWindow.NoImages"));
            // The looked-up text is a format string taking the count: 12 becomes "12 points GPS"
            // in French.
            assertEquals(e[2], String.format(Messages.INSTANCE.getString("AppWindow.GPSPointsLoadedFormat"), 12));
            assertEquals(e[3], GuiMessages.INSTANCE.getMessage("TopLevelWindow.CloseLabel"));
        }
    }

    @Test
    void missingKeyShowsBetweenExclamationMarks() {
        assertEquals("!No.Such.Key!", Messages.getMessage("No.Such.Key"));
    }
}
