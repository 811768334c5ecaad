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
        // Stacks both labels above the bottom. With a height of 600, prev sits at y=424..488 and
        // next at y=496..560.
        MapPanel.getPrevLabel(panel).setBounds(8, panel.getMapView().getHeight() - 16 - 96 - 64, 64, 64);
        MapPanel.getNextLabel(panel).setBounds(8, panel.getMapView().getHeight() - 8 - 96, 64, 64);
    }

    final MapPanel panel;
}
