/*
 * Stateless holder with no members, exposed as BaseDialog's static Companion field.
 */
package gui.window.dialog;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BaseDialogCompanion {
    private BaseDialogCompanion() {
    }

    public BaseDialogCompanion(DefaultConstructorMarker $constructor_marker) {
        this();
    }
}
