package pelmeNo.view.map;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * The listener when map panel is resized.
 */
public final class MapPanelResizeListener extends ComponentAdapter {
    MapPanelResizeListener(final MapPanel panel) {
        this.panel = panel;
    }

    @Override
    public void componentResized(final ComponentEvent e) {
        // Stacks both labels above the bottom. With a height of 600, zoom-in sits at y=424..488 and
        // zoom-out at y=496..560.
        MapPanel.getZoomInLabel(panel).setBounds(8, panel.getMapView().getHeight() - 16 - MapPanel.BOTTOM_MARGIN - MapPanel.ICON_SIZE, MapPanel.ICON_SIZE, MapPanel.ICON_SIZE);
        MapPanel.getZoomOutLabel(panel).setBounds(8, panel.getMapView().getHeight() - 8 - MapPanel.BOTTOM_MARGIN, MapPanel.ICON_SIZE, MapPanel.ICON_SIZE);
    }

    final MapPanel panel;
}
