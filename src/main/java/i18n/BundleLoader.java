package i18n;

import e.f.a.b_2;
import e.f.b.m;
import e.f.b.n;

import java.util.ResourceBundle;

/**
 * Maps a bundle name to ResourceBundle.getBundle for the current default locale.
 */
final class BundleLoader extends n<ResourceBundle> implements b_2<String, ResourceBundle> {

    public static final BundleLoader INSTANCE = new BundleLoader();

    BundleLoader() {
        super(1);
    }

    @Override
    public final ResourceBundle a(final String key) {
        m.c(key, "key");
        return ResourceBundle.getBundle(key);
    }

}
