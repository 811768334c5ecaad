/*
 * Asks the default screen device, on every call, whether whole-window translucency is supported;
 * FadeWindow checks this in its constructor and on each setOpacity.
 */
package gui.window;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

public final class FadeWindowCompanion {
    private FadeWindowCompanion() {
    }

    public final boolean isTranslucencySupported() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT);
    }

    public FadeWindowCompanion(DefaultConstructorMarker $constructor_marker) {
        this();
    }
}
