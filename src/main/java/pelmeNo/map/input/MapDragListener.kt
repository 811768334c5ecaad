package pelmeNo.map.input

import java.awt.Cursor
import java.awt.Point
import java.awt.event.MouseEvent
import java.awt.geom.Point2D
import javax.swing.SwingUtilities
import javax.swing.event.MouseInputAdapter
import pelmeNo.map.MapPanel

/**
 * Pans the map while the left button drags it. A press that grabbed a photo marker (the layer
 * then shows the move cursor) moves the photo instead, so no pan happens then.
 */
class MapDragListener(private val map: MapPanel) : MouseInputAdapter() {
    private var last: Point? = null

    override fun mousePressed(e: MouseEvent) {
        last = if (SwingUtilities.isLeftMouseButton(e)) e.point else null
    }

    override fun mouseDragged(e: MouseEvent) {
        val from = last ?: return
        if (map.cursor.type == Cursor.MOVE_CURSOR) {
            return
        }
        val c = map.centerPoint
        map.centerPoint = Point2D.Double(c.x - (e.x - from.x), c.y - (e.y - from.y))
        last = e.point
    }

    override fun mouseReleased(e: MouseEvent) {
        last = null
    }
}
