/*
 * Empty holder for UncaughtExceptionDialog.Companion; its marker constructor ignores the argument
 * and delegates.
 */
package gui.app;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UncaughtExceptionDialogCompanion {
    private UncaughtExceptionDialogCompanion() {
    }

    public UncaughtExceptionDialogCompanion(DefaultConstructorMarker marker) {
        this();
    }
}
