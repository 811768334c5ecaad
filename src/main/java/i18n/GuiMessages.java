package i18n;

import kotlin.jvm.internal.Intrinsics;

import java.util.MissingResourceException;

/**
 * Static accessor to GUI messages.
 */
public final class GuiMessages {

    public static final GuiMessages INSTANCE = new GuiMessages();

    private static final String BUNDLE_NAME = "i18n.guiMessages";

    private GuiMessages() {
    }

    /**
     * Get the message for the specified (<b>constant</b>) key.
     *
     * @param key the resource key.
     * @return a valid message linked to the lookup key
     */
    public final String getMessage(final String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        try {
            // Fetched on every call, not stored, so a locale change through I18nManager takes
            // effect immediately.
            return I18nManager.INSTANCE.getBundle(BUNDLE_NAME).getString(key);
        } catch (final MissingResourceException ignored) {
            // Missing keys return "!key!" instead of throwing, so an absent translation shows up
            // in the GUI rather than failing the caller.
            return '!' + key + '!';
        }
    }

}
