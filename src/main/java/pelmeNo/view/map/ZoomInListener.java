/*
 * Attached to the zoom-in label by MapPanel; each click reads the map view's current zoom and
 * writes back one less.
 */
package pelmeNo.view.map;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Decreases the map zoom by one on click.
 */
public final class ZoomInListener extends MouseAdapter {
    ZoomInListener(final MapPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        panel.getMapView().setZoom(panel.getMapView().getZoom() - 1);
    }

    final MapPanel panel;
}
