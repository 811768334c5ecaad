package gui.window;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Stateless; the public constructor only delegates, and CloseableFrame passes a null marker.
 */
public final class CloseableFrameCompanion {
    private CloseableFrameCompanion() {
    }

    public CloseableFrameCompanion(DefaultConstructorMarker $constructor_marker) {
        this();
    }
}
