/*
 * Companion holder for LanguageDialog with no members. The marker constructor lets LanguageDialog
 * create its single Companion instance while the no-argument constructor stays private.
 */
package i18n.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Companion of {@link LanguageDialog}.
 */
@SuppressWarnings("CanBeFinal")
public final class LanguageDialogCompanion {

    private LanguageDialogCompanion() {
    }

    public LanguageDialogCompanion(final DefaultConstructorMarker __constructor_marker) {
        this();
    }

}
