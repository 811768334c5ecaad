package pelmeNo.i18n;

import java.util.MissingResourceException;

import i18n.I18nManager;

/**
 * Texts of the program (bundle pelmeNo/i18n/messages). Static accessors; INSTANCE and Companion
 * give the instance forms the callers use. A missing key shows as "!key!".
 */
public final class Messages {

    public static final Messages INSTANCE = new Messages();
    public static final Messages Companion = INSTANCE;

    private static final String BUNDLE_NAME = "pelmeNo.i18n.messages";

    private Messages() {
    }

    public static String getString(String key) {
        try {
            // Fetched on every call, so a locale change through I18nManager takes effect at once.
            return I18nManager.INSTANCE.getBundle(BUNDLE_NAME).getString(key);
        } catch (MissingResourceException ignored) {
            return '!' + key + '!';
        }
    }

    public static String get(String key) {
        return getString(key);
    }

    public static String getMessage(String key) {
        return getString(key);
    }
}
