/*
 * Stateless holder with no members, exposed as DirectoryChooser's static Companion field.
 */
package gui.window.dialog;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DirectoryChooserCompanion {
    private DirectoryChooserCompanion() {
    }

    public DirectoryChooserCompanion(DefaultConstructorMarker $constructor_marker) {
        this();
    }
}
