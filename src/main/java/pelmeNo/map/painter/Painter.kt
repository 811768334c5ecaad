package pelmeNo.map.painter

import java.awt.Graphics2D
import pelmeNo.map.MapPanel

/** Paints over the map tiles. */
interface Painter {
    fun paint(g: Graphics2D, map: MapPanel, width: Int, height: Int)
}
