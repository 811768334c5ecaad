/*
 * Single-instance function that loads a resource bundle by base name for the default locale.
 * I18nManager uses it to fill its cache, and a missing bundle surfaces as MissingResourceException
 * from ResourceBundle.getBundle.
 */
package i18n;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ResourceBundle;

final class BundleLoader extends Lambda<ResourceBundle> implements Function1<String, ResourceBundle> {

    public static final BundleLoader INSTANCE = new BundleLoader();

    BundleLoader() {
        super(1);
    }

    @Override
    public final ResourceBundle invoke(final String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return ResourceBundle.getBundle(key);
    }

}
