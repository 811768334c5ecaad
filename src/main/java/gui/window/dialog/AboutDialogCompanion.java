/*
 * Stateless holder with no members, exposed as AboutDialog's static Companion field.
 */
package gui.window.dialog;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AboutDialogCompanion {
    private AboutDialogCompanion() {
    }

    public AboutDialogCompanion(DefaultConstructorMarker $constructor_marker) {
        this();
    }
}
