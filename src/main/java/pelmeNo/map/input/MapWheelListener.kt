package pelmeNo.map.input

import java.awt.event.MouseWheelEvent
import java.awt.event.MouseWheelListener
import pelmeNo.map.MapPanel

/** The wheel zooms: towards the user zooms out (bigger zoom), away zooms in. */
class MapWheelListener(private val map: MapPanel) : MouseWheelListener {
    override fun mouseWheelMoved(e: MouseWheelEvent) {
        map.zoom = map.zoom + e.wheelRotation
    }
}
