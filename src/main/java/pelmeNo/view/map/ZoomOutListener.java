/*
 * On each click, sets the map view's zoom to its current value plus one, the mirror of
 * ZoomInListener.
 */
package pelmeNo.view.map;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class ZoomOutListener extends MouseAdapter {
    ZoomOutListener(final MapPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        panel.getMapView().setZoom(panel.getMapView().getZoom() + 1);
    }

    final MapPanel panel;
}
