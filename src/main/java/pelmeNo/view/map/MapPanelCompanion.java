/*
 * Empty companion holder; its public constructor ignores the marker and calls the private one.
 */
package pelmeNo.view.map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MapPanelCompanion {
    private MapPanelCompanion() {
    }

    public MapPanelCompanion(final DefaultConstructorMarker marker) {
        this();
    }
}
