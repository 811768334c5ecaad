/*
 * Paints a PainterChain holding one counting layer twice, the second time after hiding the layer.
 * It expects a single draw, so a hidden layer is skipped before its draw is called.
 */
package pelmeNo.map.painter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import pelmeNo.map.MapPanel;

class MapLayerTest {

    /**
     * Paints nothing and only counts how often draw is reached.
     */
    static final class CountingLayer extends MapLayer {
        int draws;

        @Override
        public void draw(Graphics2D g, MapPanel map, int width, int height) {
            draws++;
        }
    }

    @Test
    void hiddenLayerIsNotDrawn() {
        final CountingLayer layer = new CountingLayer();
        final PainterChain chain = new PainterChain(layer);
        final Graphics2D g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB).createGraphics();
        final MapPanel map = new MapPanel();
        chain.paint(g, map, 10, 10);
        layer.setVisible(false);
        chain.paint(g, map, 10, 10);
        assertEquals(1, layer.draws);
    }
}
