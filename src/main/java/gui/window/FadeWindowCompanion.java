package gui.window;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

public final class FadeWindowCompanion {
    private FadeWindowCompanion() {
    }

    /**
     * Checks the default screen for uniform whole-window translucency, which setOpacity needs;
     * queried afresh on every call.
     */
    public final boolean isTranslucencySupported() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT);
    }

    /**
     * Whether fading windows and popups are on: where the screen can show translucency.
     */
    public final boolean isEnabled() {
        return isTranslucencySupported();
    }

    public FadeWindowCompanion(DefaultConstructorMarker $constructor_marker) {
        this();
    }
}
