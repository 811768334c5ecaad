/*
 * Empty holder for IpcSingleInstanceApp.Companion; its marker constructor ignores the argument and
 * delegates.
 */
package gui.app;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IpcSingleInstanceAppCompanion {
    private IpcSingleInstanceAppCompanion() {
    }

    public IpcSingleInstanceAppCompanion(DefaultConstructorMarker marker) {
        this();
    }
}
