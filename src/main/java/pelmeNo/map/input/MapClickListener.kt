package pelmeNo.map.input

import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.SwingUtilities
import pelmeNo.map.MapPanel

/** A double click with the left button centres the map on the clicked place. */
class MapClickListener(private val map: MapPanel) : MouseAdapter() {
    override fun mouseClicked(e: MouseEvent) {
        if (e.clickCount == 2 && SwingUtilities.isLeftMouseButton(e)) {
            map.centerOn(map.toCoordinate(e.point))
        }
    }
}
