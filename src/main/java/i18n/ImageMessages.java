package i18n;

import kotlin.jvm.internal.Intrinsics;

import java.util.MissingResourceException;

/**
 * Static accessor to GUI image messages.
 */
public final class ImageMessages {

    public static final ImageMessages INSTANCE = new ImageMessages();

    private static final String BUNDLE_NAME = "i18n.guiImageMessages";

    private ImageMessages() {
    }

    /**
     * Get the message for the specified key.
     *
     * @param key the resource key.
     * @return a valid message linked to the lookup key
     */
    public final String getMessage(final String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        try {
            // The bundle is looked up through the shared cache on every call, so bundles reloaded
            // by setLocale are used at once.
            return I18nManager.INSTANCE.getBundle(BUNDLE_NAME).getString(key);
        } catch (final MissingResourceException e) {
            // A missing key never throws; it comes back wrapped in exclamation marks, e.g. "title"
            // gives "!title!", so the gap stays visible on screen.
            return '!' + key + '!';
        }
    }

}
