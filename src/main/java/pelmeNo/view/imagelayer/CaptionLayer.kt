package pelmeNo.view.imagelayer

import java.awt.Color
import java.awt.Graphics2D
import pelmeNo.map.MapPanel
import pelmeNo.map.painter.MapLayer

/**
 * Draws the caption text of the map's tile source, centered near the bottom of the map.
 */
class CaptionLayer : MapLayer() {
    private companion object {
        val textColor = Color.BLACK
    }

    /**
     * Draws the caption supplied by the tile source used by this map over the map.
     * Nothing is drawn when the caption is empty.
     *
     * @param g the {@code java.awt.Graphics2D} object used to draw on
     * @param map the source map being drawn
     * @param w the width of the viewable portion of the map
     * @param h the height of the viewable portion of the map
     */
    override fun draw(g: Graphics2D, map: MapPanel, w: Int, h: Int) {
        val s = map.tileSource.projectionInfo.caption

        // An empty caption draws nothing, so no blank text is placed over the map.
        if (s == "")
            return

        val graphics = g.create() as Graphics2D
        graphics.color = textColor
        // Centered on the width measured in g's font, with the baseline 10 px above the bottom: w
        // = 800 and a 200 px caption start at x = 300.
        graphics.drawString(s, ((w - g.getFontMetrics().stringWidth(s)) / 2), (h - 10))
        graphics.dispose()
    }
}
