/*
 * Draws a target image centered on the currently selected track point. A "GPSPointSelected" event
 * stores the point, raises needsCentering and requests a redraw. The next draw recenters the map
 * if the point is outside the view, then clears the flag, so centering happens once per selection.
 * Class initialization blocks until the image reports a positive size.
 */
package pelmeNo.view.imagelayer

import java.awt.Graphics2D
import event.Event
import event.annotation.EventHandler
import event.annotation.EventParam
import pelmeNo.map.MapPanel
import pelmeNo.map.painter.MapLayer
import pelmeNo.model.data.TrackPoint
import pelmeNo.resources.AppResources
import pelmeNo.view.map.MapPanel as MapView

class SelectedPointLayer(private val view: MapView) : MapLayer() {
    private companion object {
        val markerImage = AppResources.INSTANCE.target
        val markerHalfWidth: Int
        val markerHalfHeight: Int
        /**
         * AWT's Image.getWidth and getHeight return -1 until the size is known, so this loop
         * yields repeatedly until both values are positive.
         */
        init {
            // wait until the marker image has been loaded and its size is known
            var w = 0
            var h = 0
            while (true) {
                Thread.yield()
                w = markerImage.getWidth(null)
                h = markerImage.getHeight(null)
                if (w > 0 && h > 0)
                    break
            }
            markerHalfWidth = w / 2
            markerHalfHeight = h / 2
        }
    }

    private var selectedPoint: TrackPoint? = null
    private var needsCentering = false

    init {
        Event.COMPANION.dispatch("tracksCleared", this)
        Event.COMPANION.dispatch("GPSPointSelected", this)
    }

    @EventHandler(name = "tracksCleared")
    fun onTracksCleared() {
        // Only the selection is dropped here; no redraw is requested.
        selectedPoint = null
    }

    @EventHandler(name = "GPSPointSelected")
    fun onPointSelected(@EventParam(name = "GPSPointBean") point: TrackPoint?) {
        // A null point removes the marker on the next draw.
        selectedPoint = point
        needsCentering = true
        view.onMapDataChanged()
    }

    public override fun draw(g: Graphics2D, map: MapPanel, w: Int, h: Int) {
        val point = selectedPoint ?: return

        val p = point.getPosition()
        if (needsCentering) {
            // The map centers on the point only when it is not well within the view.
            if (!view.isWithinMap(p))
                map.centerOn(p)
            needsCentering = false
        }

        val graphics = g.create() as Graphics2D
        val rect = map.viewRect
        graphics.translate(-rect.x, -rect.y)
        val point2D = map.tileSource.geoToPixel(p, map.zoom)
        // Centers the image on the point. For a 32-pixel image, the half-width is 16 and the image
        // is drawn from x - 16.
        val offx = point2D.x.toInt() - markerHalfWidth
        val offy = point2D.y.toInt() - markerHalfHeight
        graphics.drawImage(markerImage, offx, offy, null)

        graphics.dispose()
    }
}
