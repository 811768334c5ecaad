/*
 * One shared instance describes this server's pyramid: zooms 0 to 17, starting at 10, 256-pixel
 * tiles, one URL pattern.
 */
package pelmeNo.map.tiles.source

/** The OpenStreetMap standard (Mapnik) layer. */
class MapnikTileSource private constructor() : ProjectionInfo(
    0, 17, 10, 17, 256, "\u00a9 OpenStreetMap contributors", null,
    mapOf(MapType.MAP to listOf("https://tile.openstreetmap.org/{z}/{x}/{y}.png"))) {

    companion object {
        private val instance = MapnikTileSource()
        fun getInstance(): MapnikTileSource = instance
    }
}
