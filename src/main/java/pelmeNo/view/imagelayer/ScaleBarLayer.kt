package pelmeNo.view.imagelayer

import java.awt.BasicStroke
import java.awt.Color
import java.awt.Font
import java.awt.Graphics2D
import pelmeNo.map.MapPanel
import pelmeNo.map.painter.MapLayer

/**
 * The scale bar layer displays a map scale on top of the map layer.  The scale is given in
 * meters or kilometers, and the bar changes size as the zoom level changes.  It is drawn as a
 * white bar with a black outline and alternating black segments, labeled with white text
 * over a black shadow.
 */
class ScaleBarLayer : MapLayer() {
    private companion object {
        const val EARTH_RADIUS = 6371 * 1000.0
        const val BAR_HEIGHT_HINT = 18
        const val PADDING = 1
        const val maxSegments = 5
        const val REFERENCE_PIXELS = 90.0
        const val barOffset = 16
        const val labelOffset = 9
        val labelFont = Font("SansSerif", Font.BOLD, 14)
        val fillColor = Color.WHITE
        val barColor = Color.WHITE
        val strokeColor = Color.BLACK
        val textColor = Color.WHITE
        val shadowColor = Color.BLACK
        const val barThickness = 7
    }

    /**
     * Draws the scale bar over the map.  The distance scale is computed at the latitude
     * of the map's center.
     *
     * @param g the {@code java.awt.Graphics2D} object used to draw on
     * @param map the source map being drawn
     * @param w the width of the viewable portion of the map
     * @param h the height of the viewable portion of the map
     */
    override fun draw(g: Graphics2D, map: MapPanel, w: Int, h: Int) {
        val center = map.center
        // World width in pixels at this zoom; the circle of latitude divided by it gives meters
        // per pixel.
        val dScale = map.tileSource.tileSize * map.tileSource.projectionInfo.getMapWidthInTiles(map.zoom)
        // Meters covered by 90 px at the center's latitude. At the equator with a 262144 px wide
        // world: about 152.7 m/px, giving about 13743 m.
        var dPixels = REFERENCE_PIXELS * (EARTH_RADIUS * Math.cos(Math.toRadians(center.latitude)) * Math.PI * 2.0) / dScale
        var dScaleUp = REFERENCE_PIXELS
        var divMagnitude = 0
        var barWidth: Double
        var barDistance: Double
        val barWidthText: String

        /* Bring the distance covered by the reference width into [5, 50),
         * counting the powers of ten in divMagnitude.
         */
        while (dPixels < 5.0) {
            divMagnitude--
            dScaleUp *= 10.0
            dPixels *= 10.0
        }
        // 13743 is divided three times to 13.743, divMagnitude 3 and dScaleUp 0.09.
        while (dPixels >= 50.0) {
            divMagnitude++
            dScaleUp /= 10.0
            dPixels /= 10.0
        }

        // round the distance to 5, 10, 20 or 50 and size the bar to match
        if (dPixels < 8) {
            barWidth = dScaleUp * (5.0 / dPixels)
            barDistance = 5.0
        } else if (dPixels < 15)
        {
            barWidth = dScaleUp * (10.0 / dPixels)
            barDistance = 10.0
        } else if (dPixels < 35)
        {
            barWidth = dScaleUp * (20.0 / dPixels)
            barDistance = 20.0
        } else {
            barWidth = dScaleUp * (50.0 / dPixels)
            barDistance = 50.0
        }

        while (divMagnitude < 0) {
            divMagnitude++
            barDistance /= 10.0
            barWidth /= 10.0
        }
        while (divMagnitude > 0) {
            divMagnitude--
            barDistance *= 10.0
            barWidth *= 10.0
        }

        // Strictly greater, so exactly 1000 m is labeled "1000 m"; km labels truncate to whole
        // kilometers.
        if (barDistance > 1000.0) {
            barWidthText = String.format("%1\$d km", (barDistance / 1000.0).toInt())
        } else {
            barWidthText = String.format("%1\$d m", barDistance.toInt())
        }

        val graphics = g.create() as Graphics2D
        var y = map.height
        graphics.color = fillColor
        // White backing 1 px larger than the bar on every side, starting at x 8 and y height − 17.
        graphics.fillRect(PADDING + 7, (y - 8 - 2 * PADDING - barThickness), (barWidth + PADDING * 2).toInt(), barThickness + PADDING * 2)

        y -= barOffset
        graphics.color = barColor

        graphics.fillRect(9, y, barWidth.toInt(), barThickness)
        graphics.color = strokeColor
        val s = graphics.stroke
        graphics.stroke = BasicStroke(2f)
        graphics.drawRect(9, y, (barWidth - 1).toInt(), barThickness - 1)

        val pixelsPerDiv = barWidth / maxSegments

        // draw every other segment of the scale bar
        graphics.stroke = s
        // Fills segments 0, 2 and 4 of 5, so black and white alternate and both ends are black.
        var i = 0
        while (i < maxSegments) {
            graphics.fillRect(9 + (i * pixelsPerDiv).toInt(), y, pixelsPerDiv.toInt(), barThickness)
            i += 2
        }

        // draw text
        graphics.font = labelFont

        val fm = graphics.getFontMetrics(labelFont)
        val fontHeight = fm.descent
        val textWidth = fm.stringWidth(barWidthText)

        // y is in pixels
        // render the text 1 pixel above the descent
        y = y - fontHeight - 1


        val textStartX = 9 + ((maxSegments * pixelsPerDiv - textWidth).toInt()) / 2

        // Four diagonal 1 px copies form a black halo before the white text goes on top.
        graphics.color = shadowColor
        graphics.drawString(barWidthText, textStartX - 1, y - 1)
        graphics.drawString(barWidthText, textStartX - 1, y + 1)
        graphics.drawString(barWidthText, textStartX + 1, y - 1)
        graphics.drawString(barWidthText, textStartX + 1, y + 1)
        graphics.color = textColor
        graphics.drawString(barWidthText, textStartX, y)

        graphics.dispose()
    }
}
