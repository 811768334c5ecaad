/*
 * Empty holder for SingleInstanceApp.Companion; its marker constructor ignores the argument and
 * delegates.
 */
package gui.app;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SingleInstanceAppCompanion {
    private SingleInstanceAppCompanion() {
    }

    public SingleInstanceAppCompanion(DefaultConstructorMarker marker) {
        this();
    }
}
