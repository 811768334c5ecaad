/*
 * Stateless holder with no members, exposed as EulaDialog's static Companion field.
 */
package gui.window.dialog;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EulaDialogCompanion {
    private EulaDialogCompanion() {
    }

    public EulaDialogCompanion(DefaultConstructorMarker $constructor_marker) {
        this();
    }
}
