package pelmeNo.map.tiles

import java.awt.Image
import pelmeNo.map.tiles.source.MapType

/** One map tile; its image is set once it has loaded. */
class Tile(val x: Int, val y: Int, val zoom: Int, val type: MapType) {
    @Volatile
    var image: Image? = null

    val isLoaded: Boolean
        get() = image != null
}
