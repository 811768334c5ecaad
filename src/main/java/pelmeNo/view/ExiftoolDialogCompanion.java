package pelmeNo.view;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Stateless; the marker argument is ignored, so null is accepted.
 */
public final class ExiftoolDialogCompanion {
    private ExiftoolDialogCompanion() {}

    public ExiftoolDialogCompanion(DefaultConstructorMarker marker) {
        this();
    }
}
