/*
 * Shows photo markers on the map and lets the user hover over and click them. Event handlers keep
 * an ordered list of Photo objects and ask the view to redraw. The enabled flag is cleared at
 * folder start and set at folder end. While it is cleared, photos still collect in the list, but
 * nothing is drawn, no redraw is requested and no marker is hit. draw paints each photo's status
 * icon with its bottom center at the projected position, and the hovered one is enlarged.
 * mouseMoved sets hoveredBean through findMarkerAt, and mouseClicked fires "MarkClicked" for it.
 */
package pelmeNo.view.imagelayer

import java.awt.Cursor
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.event.MouseEvent
import javax.swing.event.MouseInputListener
import event.Event
import event.annotation.EventHandler
import event.annotation.EventParam
import event.annotation.Param
import icons.GuiIcons
import pelmeNo.map.MapPanel
import pelmeNo.map.painter.MapLayer
import pelmeNo.model.data.Photo
import pelmeNo.view.map.MapPanel as MapView

class MarkerLayer(private val view: MapView) : MapLayer(), MouseInputListener {
    private companion object {
        val handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
        const val highlightScale = 1.25
    }

    /**
     * List order matters: draw paints from first to last, and findMarkerAt searches from last to
     * first, so the marker painted on top is the one that gets hit.
     */
    private var beans: MutableList<Photo> = ArrayList(128)
    private var enabled = false
    private var hoveredBean: Photo? = null

    /**
     * Passes this layer to Event.COMPANION.dispatch once for each event name used by the handlers
     * below.
     */
    init {
        Event.COMPANION.dispatch("ImgFolderStart", this)
        Event.COMPANION.dispatch("ImgFolderEnd", this)
        Event.COMPANION.dispatch("imagesCleared", this)
        Event.COMPANION.dispatch("NewImage", this)
        Event.COMPANION.dispatch("ImageUpdate", this)
        Event.COMPANION.dispatch("ImageRemoved", this)
    }

    @EventHandler(name = "ImgFolderStart")
    fun onFolderStart() {
        enabled = false
    }
    @EventHandler(name = "ImgFolderEnd")
    fun onFolderEnd() {
        enabled = true
        view.onMapDataChanged()
    }

    @EventHandler(name = "imagesCleared")
    fun onImagesCleared() {
        beans = ArrayList(128)
        // Resetting the hover means a photo that has been cleared is no longer enlarged or
        // reported on click.
        hoveredBean = null
        view.onMapDataChanged()
    }

    @EventHandler(name = "NewImage")
    fun onNewImage(@EventParam(name = "ImageBean") @Param bean: Photo) {
        beans.add(bean)
        // The photo is added even while disabled, so a folder load collects every photo and
        // triggers a single redraw in onFolderEnd.
        if (!enabled)
            return
        view.onMapDataChanged()
    }

    @EventHandler(name = "ImageRemoved")
    fun onImageRemoved(@EventParam(name = "ImageBean") @Param bean: Photo) {
        beans.remove(bean)
        if (!enabled)
            return
        view.onMapDataChanged()
    }

    @EventHandler(name = "ImageUpdate")
    fun onImageUpdate() {
        if (!enabled)
            return
        view.onMapDataChanged()
    }

    override fun draw(g: Graphics2D, map: MapPanel, w: Int, h: Int) {
        if (!enabled)
            return

        val markers = beans
        val graphics = g.create() as Graphics2D
        val rect = map.viewRect
        graphics.translate(-rect.x, -rect.y)
        val projection = map.tileSource

        for (b in markers) {
            val marker = b.getStatusIcon() ?: continue
            val p = b.getPosition() ?: continue
            val point = projection.geoToPixel(p, map.zoom)
            // Identity comparison, so only the exact Photo instance found by findMarkerAt is
            // enlarged.
            if (b === hoveredBean)
            {
                // The icon is scaled by 1.25 and rounded. A 16-pixel icon gives (0.5 +
                // 20.0).toInt() = 20, drawn from x - 10 and y - 20, which keeps it anchored at its
                // bottom center.
                val imgWidth = (0.5 + highlightScale * marker.getWidth(null)).toInt()
                val imgHeight = (0.5 + highlightScale * marker.getHeight(null)).toInt()
                val offx = point.x.toInt() - imgWidth / 2
                val offy = point.y.toInt() - imgHeight
                graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                        RenderingHints.VALUE_INTERPOLATION_BILINEAR)
                graphics.drawImage(marker, offx, offy, imgWidth, imgHeight, null)
            } else {
                val offx = point.x.toInt() - Photo.getIconHalfWidth()
                val offy = point.y.toInt() - Photo.getIconHeight()
                graphics.drawImage(marker, offx, offy, null)
            }
        }

        graphics.dispose()
    }

    override fun mouseClicked(e: MouseEvent) {
        val bean = hoveredBean
        if (bean != null)
            Event.COMPANION.fire("MarkClicked", bean.getObservers())
    }

    override fun mouseMoved(e: MouseEvent) {
        // When nothing is hovered, hit testing runs only while the cursor is the default one.
        if (hoveredBean == null && view.mapView.cursor !== GuiIcons.defaultCursor)
            return
        val b = findMarkerAt(e)
        // If the hover has not changed, the cursor is left as it is and no redraw is requested.
        if (b === hoveredBean) return
        if (b == null)
            view.mapView.cursor = GuiIcons.defaultCursor
        else
            view.mapView.cursor = handCursor
        hoveredBean = b
        view.onMapDataChanged()
    }
    override fun mousePressed(e: MouseEvent) {}
    override fun mouseReleased(e: MouseEvent) {}
    override fun mouseEntered(e: MouseEvent) {}
    override fun mouseExited(e: MouseEvent) {}
    override fun mouseDragged(e: MouseEvent) {}

    // Topmost marker whose hit area contains the mouse position, searching from the last added.
    private fun findMarkerAt(e: MouseEvent) : Photo? {
        if (!enabled)
            return null

        val markers = beans
        val x = e.getX()
        val y = e.getY()
        val projection = view.projection
        val zoom = view.getZoom()
        val bounds = view.mapBounds
        val offX = bounds.getX()
        val offY = bounds.getY()

        for (i in (markers.size - 1) downTo 0) {
            val b = markers[i]
            val p = b.getPosition() ?: continue
            val point = projection.geoToPixel(p, zoom)
            // Distances are compared squared, with no square root. For example, dx = 3 and dy = 4
            // give 25, which counts as a hit only if it is below Photo.getMaxOffset().
            val dx = point.x + Photo.getOriginX() - x - offX
            val dy = point.y + Photo.getOffsetY() - y - offY
            if (dx * dx + dy * dy < Photo.getMaxOffset())
                return b
        }
        return null
    }
}
