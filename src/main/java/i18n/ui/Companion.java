package i18n.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;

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
    public Companion(final DefaultConstructorMarker __constructor_marker) {
        this();
    }

}
