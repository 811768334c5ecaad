package i18n;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TreeMap;

/**
 * Base class to get resource bundle for I18n.
 * <p>
 * This class control a local cache to resource bundle.<br>
 */
public final class I18nManager {

    public static final I18nManager INSTANCE = new I18nManager();

    /**
     * Cache of bundles.
     */
    private static final TreeMap<String, ResourceBundle> bundles = new TreeMap<>();

    private I18nManager(){}

    /**
     * Changes the default locale.
     * <p>
     * This method also clears the cached bundles so that bundles can be recreated with the new Locale.
     *
     * @see Locale#setDefault(Locale)
     * @see ResourceBundle#clearCache()
     */
    public final void setLocale(final Locale loc) {
        Intrinsics.checkNotNullParameter(loc, "loc");
        // The default locale is set first so the bundles rebuilt below resolve against the new
        // locale.
        Locale.setDefault(loc);
        synchronized (bundles) {
            // The JDK's own bundle cache is cleared too; otherwise ResourceBundle.getBundle could
            // hand back bundles loaded for the old locale.
            ResourceBundle.clearCache();
            // Names are copied before clear() so the same bundles can be reloaded eagerly in the
            // loop.
            final String[] names = bundles.keySet().toArray(new String[0]);
            bundles.clear();
            for (final String name : names) {
                INSTANCE.getBundle(name);
            }
        }
    }

    /**
     * Build and get the resource bundle for the specified name.
     *
     * @param name bundle name
     * @return a valid resource bundle
     */
    public final ResourceBundle getBundle(final String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        synchronized (bundles) {
            final Function1<String, ResourceBundle> loader = BundleLoader.INSTANCE;
            // Loads a bundle only on the first request for that name; if loading throws
            // MissingResourceException nothing is cached and the exception reaches the caller.
            final ResourceBundle r = bundles.computeIfAbsent(name, key -> loader.invoke(key));
            Intrinsics.checkNotNullExpressionValue(r, "BUNDLE.computeIfAbsent(n\u2026ceBundle.getBundle(key) }");
            return r;
        }
    }

}
