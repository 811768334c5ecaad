package i18n.ui;

import e.f.b.i;

/**
 * Companion of {@link LanguageDialog}.
 */
@SuppressWarnings("CanBeFinal")
public final class Companion {

    private Companion() {
    }

    /**
     * Public entry point that simply delegates to the private constructor.
     */
    public Companion(final i __constructor_marker) {
        this();
    }

}
