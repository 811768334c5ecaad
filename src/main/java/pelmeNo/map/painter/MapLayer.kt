package pelmeNo.map.painter

import java.awt.Graphics2D
import pelmeNo.map.MapPanel

/** A painter that can be hidden: [paint] draws it only while it is visible. */
abstract class MapLayer : Painter {
    var isVisible = true

    override fun paint(g: Graphics2D, map: MapPanel, width: Int, height: Int) {
        if (isVisible) {
            draw(g, map, width, height)
        }
    }

    abstract fun draw(g: Graphics2D, map: MapPanel, width: Int, height: Int)
}
