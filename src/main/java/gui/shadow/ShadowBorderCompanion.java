/*
 * Stateless holder with no members, exposed as ShadowBorder's static Companion field.
 */
package gui.shadow;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ShadowBorderCompanion {
    private ShadowBorderCompanion() {
    }

    public ShadowBorderCompanion(DefaultConstructorMarker $constructor_marker) {
        this();
    }
}
