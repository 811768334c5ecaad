package pelmeNo.view.imagelayer

import java.awt.Color
import java.awt.Cursor
import java.awt.Graphics2D
import java.awt.event.MouseEvent
import java.awt.geom.Point2D
import javax.swing.event.MouseInputListener
import icons.GuiIcons
import event.Event
import event.annotation.EventHandler
import event.annotation.EventParam
import event.annotation.Param
import pelmeNo.map.MapPanel
import pelmeNo.map.painter.MapLayer
import pelmeNo.model.EventDispatcher
import pelmeNo.model.data.Photo
import pelmeNo.resources.AppResources.INSTANCE as AppResources
import pelmeNo.view.map.MapPanel as MapView

/**
 * Map layer that paints a marker for each selected photo with a position and lets the user drag a
 * hovered marker, or the corner square, to set a photo's position.
 */
class ImageBeanLayer(private val mapView: MapView) : MapLayer(), MouseInputListener {

    companion object {
        // Hand cursor
        private val handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)

        // Move cursor
        private val moveCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR)

        // Maximum offset of center of image for hovering test
        private val halfImageWidth: Int
        private val imageHeight: Int
        private val hoverOffsetX: Double
        private val hoverOffsetY: Double

        // Radius square for hiding test
        private val hitRadiusSquared: Double

        // Maximum size of the hovering item
        private val imageWidth: Int
        private val hoverImageHeight: Int

        // Margin of image for square
        private const val margin = 10

        // Rim color of the corner square
        private val darkGrayColor: Color = Color.DARK_GRAY

        // Fill color of the corner square
        private val whiteColor: Color = Color.WHITE

        /**
         * Spins until the images report their sizes, because getWidth and getHeight return -1
         * while an image is still loading; class initialisation blocks until then.
         */
        init {
            // Wait until the images are loaded
            var width: Int
            var height: Int
            var moveHeight: Int
            do {
                Thread.yield()
                width = AppResources.imageSelectMove.getWidth(null)
                height = AppResources.imageSelect.getHeight(null)
                moveHeight = AppResources.imageSelectMove.getHeight(null)
            } while (width <= 0 || height <= 0 || moveHeight < 0)

            halfImageWidth = width / 2
            imageHeight = height
            hoverOffsetX = 0.0
            // Markers are drawn with their bottom tip on the projected point, so the round head's
            // centre is halfImageWidth below the image top. With width 24 and height 40 the offset
            // is 12 - 40 = -28, so the centre is 28 px above the tip.
            hoverOffsetY = (halfImageWidth - height).toDouble()
            // Slightly under halfImageWidth squared, so the hit circle sits just inside the head.
            // With halfImageWidth 12 this gives 132 instead of 144, a radius of about 11.5.
            hitRadiusSquared = (halfImageWidth * (halfImageWidth - 1)).toDouble()
            imageWidth = width
            hoverImageHeight = moveHeight
        }

        /**
         * Paints the square in the lower right corner holding the image without position.
         *
         * @param g   graphics
         * @param map map component
         */
        private fun paintCornerButton(g: Graphics2D, map: MapPanel) {
            // The icon sits 16 px from the right and bottom edges; the square grows by margin / 2
            // on every side around it.
            val x = map.width - 16 - imageWidth
            val y = map.height - 16 - hoverImageHeight

            g.color = whiteColor
            g.fillRect(x - margin / 2, y - margin / 2, imageWidth + margin, hoverImageHeight + margin)
            g.color = darkGrayColor
            g.drawRect(x - margin / 2, y - margin / 2, imageWidth + margin, hoverImageHeight + margin)
            g.drawImage(AppResources.imageSelectFree, x, y, null)
        }
    }

    // Collection of image beans
    private var beans: Array<Photo>? = null

    // Bean currently hovered, valid only when hovering is true
    private var hoveredBean: Photo? = null

    // Whether the mouse is over a bean
    private var hovering = false

    // Bean relative x position on last mouse event
    private var dragOffsetX = 0.0

    // Bean relative y position on last mouse event
    private var dragOffsetY = 0.0

    init {
        // Register the events
        Event.COMPANION.dispatch("imagesCleared", this)
        Event.COMPANION.dispatch("ImagesSelected", this)
        Event.COMPANION.dispatch("ImagesClicked", this)
    }

    @EventHandler("imagesCleared")
    fun onImagesCleared() {
        beans = null
        mapView.mapView.cursor = GuiIcons.getDefaultCursor()
        hovering = false
    }

    @EventHandler("ImagesSelected")
    fun onImagesSelected(@EventParam("ImageBeanList") imageBeans: Array<Photo>?) {
        beans = imageBeans
        mapView.mapView.cursor = GuiIcons.getDefaultCursor()
        hovering = false
        mapView.onMapDataChanged()
    }

    @EventHandler("ImagesClicked")
    fun onImageClicked(@Param @EventParam("ImageBean") bean: Photo) {
        val coor = bean.position ?: return
        if (!mapView.isWithinMap(coor)) {
            mapView.mapView.centerOn(coor)
        }
    }

    override fun draw(g: Graphics2D, map: MapPanel, width: Int, height: Int) {
        val imageBeans = beans ?: return
        val rect = map.viewRect

        // The copy is shifted by the view origin so projected world pixels land in component
        // coordinates; g keeps component coordinates for the corner square.
        val temp = g.create() as Graphics2D
        temp.translate(-rect.x, -rect.y)

        for (bean in imageBeans) {
            val pos = bean.position

            // A photo without a position gets the corner square only when it is the sole
            // selection; otherwise it is not drawn at all.
            if (pos == null) {
                if (imageBeans.size == 1) {
                    paintCornerButton(g, map)
                }
            }
            else {
                drawBean(bean, temp, map)
            }
        }
        temp.dispose()
    }

    private fun drawBean(bean: Photo, g: Graphics2D, map: MapPanel) {
        val imagePos = bean.position ?: return
        val coord = map.tileSource.geoToPixel(imagePos, map.zoom)

        // The move icon wins over the edited icon, which wins over the free icon.
        val icon = if (hovering && bean == hoveredBean) {
            AppResources.imageSelectMove
        }
        else if (bean.isGeoEdited) {
            AppResources.imageSelect
        }
        else {
            AppResources.imageSelectFree
        }

        // Draw the image
        g.drawImage(icon, coord.x.toInt() - halfImageWidth, coord.y.toInt() - imageHeight, null)
    }

    /**
     * A repaint is requested only on the change into hovering. With no marker under the mouse, the
     * corner square is tested instead.
     */
    override fun mouseMoved(e: MouseEvent) {
        val ibean = findBeanAt(e)
        hoveredBean = ibean

        if (ibean == null) {
            updateHoverState(e)
        }
        else if (!hovering) {
            mapView.mapView.cursor = handCursor
            hovering = true
            mapView.onMapDataChanged()
        }
    }

    /**
     * The move cursor set here is what mouseDragged checks before moving anything.
     */
    override fun mousePressed(e: MouseEvent) {
        val mapComp = mapView.mapView

        if (hovering) {
            mapComp.cursor = moveCursor
        }
        var bean: Photo? = hoveredBean

        val imageBeans = this.beans
        // With a single selected photo and no hovered marker, that photo becomes the target, so a
        // photo with no position can be dragged out of the corner square.
        if (bean == null && imageBeans != null) {
            if (imageBeans.size == 1) {
                bean = imageBeans[0]
                hoveredBean = bean
            }
        }
        if (bean == null) {
            return
        }
        val coor = bean.position

        // Square corner case
        if (coor == null && hovering) {
            // Offset of the mouse from where the marker tip would sit if the marker were drawn at
            // the corner icon's position. This keeps the grab point under the cursor once the
            // photo gains a position.
            dragOffsetX =
                (e.x - mapComp.width + 16 + halfImageWidth).toDouble()
            dragOffsetY =
                (e.y - mapComp.height + 16 + hoverImageHeight - imageHeight).toDouble()
        }
        else if (coor == null) {
            // Without a press on the corner square, the tip lands exactly at the cursor.
            dragOffsetX = 0.0
            dragOffsetY = dragOffsetX
        }
        else {
            // Offset from the projected tip, so dragging does not make the marker jump.
            val pos = mapComp.toPoint(coor)

            dragOffsetX = e.x - pos.x
            dragOffsetY = e.y - pos.y
        }
    }

    /**
     * Leaving the move cursor ends dragging; hoveredBean is cleared and set again on the next
     * mouseMoved.
     */
    override fun mouseReleased(e: MouseEvent) {
        if (hovering) {
            mapView.mapView.cursor = handCursor
        }
        hoveredBean = null
        dragOffsetY = 0.0
        dragOffsetX = 0.0
    }

    override fun mouseDragged(e: MouseEvent) {
        // Only a press that set the move cursor starts a drag; the check compares against that
        // exact cursor instance.
        if (mapView.mapView.cursor !== moveCursor) {
            return
        }
        // Get the hovered bean
        val bean = hoveredBean ?: return

        val nCoor = mapView.mapView
            .toCoordinate(Point2D.Double(e.x - dragOffsetX, e.y - dragOffsetY))

        // Move the bean to the new position
        bean.setPosition(nCoor, true, bean.trackIndex)
        EventDispatcher.getInstance().notifyChanged()
        // Marked consumed so later listeners that check isConsumed can skip this drag.
        e.consume()
    }

    override fun mouseClicked(e: MouseEvent) {}

    override fun mouseEntered(e: MouseEvent) {}

    override fun mouseExited(e: MouseEvent) {}

    /**
     * Update whether the mouse is hovering the square.
     *
     * @param e Mouse event
     */
    private fun updateHoverState(e: MouseEvent) {
        // Get the mouse position
        val mX = e.x
        val mY = e.y

        val comp = mapView.mapView

        // Get the mouse position relative to the image in the corner square
        val x = comp.width - 16 - imageWidth + halfImageWidth - mX
        val y = comp.height - 16 - hoverImageHeight + halfImageWidth - mY

        // Get whether the mouse is hovering the square
        if (x * x + y * y < hitRadiusSquared) {
            if (!hovering) {
                mapView.mapView.cursor = handCursor
                hovering = true
                mapView.onMapDataChanged()
            }
        }
        else if (hovering) {
            mapView.mapView.cursor = GuiIcons.getDefaultCursor()
            hovering = false
            mapView.onMapDataChanged()
        }
    }

    /**
     * Return the image bean at specified location.
     *
     * @param e mouse event specifying location
     * @return the hit bean, null of none
     */
    private fun findBeanAt(e: MouseEvent): Photo? {
        val imageBeans = this.beans ?: return null

        // Mouse position
        val mx = e.x.toDouble()
        val my = e.y.toDouble()

        val projection = mapView.projection
        val zoom = mapView.zoom
        val rect = mapView.mapBounds

        val mapX = rect.getX()
        val mapY = rect.getY()

        // Find the next visible bean at mouse position
        for (i in imageBeans.indices.reversed()) {
            val bean = imageBeans[i]
            // Skip if no coordinate
            val coor = bean.position ?: continue

            // Get top position
            val pos = projection.geoToPixel(coor, zoom)

            // Subtracting the map bounds origin turns the projected world pixels into component
            // coordinates.
            val dx = pos.x + hoverOffsetX - mx - mapX
            val dy = pos.y +
                    hoverOffsetY - my - mapY

            // Hit testing
            if (dx * dx + dy * dy < ImageBeanLayer.hitRadiusSquared) {
                return bean
            }
        }
        return null
    }
}
