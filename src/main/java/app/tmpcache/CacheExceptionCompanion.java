/*
 * Empty holder for CacheException.Companion; the marker constructor ignores its argument and
 * delegates.
 */
package app.tmpcache;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CacheExceptionCompanion {
    private CacheExceptionCompanion() {}

    public CacheExceptionCompanion(DefaultConstructorMarker marker) {
        this();
    }
}
