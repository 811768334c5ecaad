/*
 * Empty holder for TempFileCache.Companion; the marker constructor ignores its argument and
 * delegates.
 */
package app.tmpcache;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TempFileCacheCompanion {
    private TempFileCacheCompanion() {}

    public TempFileCacheCompanion(DefaultConstructorMarker marker) {
        this();
    }
}
