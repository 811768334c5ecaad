/*
 * One shared instance: the same zooms and tile size as the Mapnik source, with its own caption and
 * URL pattern.
 */
package pelmeNo.map.tiles.source

/** OpenTopoMap. */
class TopoTileSource private constructor() : ProjectionInfo(
    0, 17, 10, 17, 256, "\u00a9 OpenStreetMap contributors, SRTM | \u00a9 OpenTopoMap (CC-BY-SA)", null,
    mapOf(MapType.MAP to listOf("https://tile.opentopomap.org/{z}/{x}/{y}.png"))) {

    companion object {
        private val instance = TopoTileSource()
        fun getInstance(): TopoTileSource = instance
    }
}
