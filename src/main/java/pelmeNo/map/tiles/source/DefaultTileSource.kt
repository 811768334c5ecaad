/*
 * Sets up the default tile source. It passes ProjectionInfo its fixed settings and attribution,
 * the three offered map types, and for each type the URL templates of its layers.
 */
package pelmeNo.map.tiles.source

/**
 * Esri World Street Map and World Imagery; hybrid is the imagery under the places-and-boundaries
 * reference layer.
 */
class DefaultTileSource private constructor() : ProjectionInfo(
    0, 17, 10, 17, 256, "Tiles \u00a9 Esri",
    listOf(MapType.MAP, MapType.HYBRID, MapType.SATELLITE),
    mapOf(
        MapType.MAP to listOf("$ESRI/World_Street_Map/MapServer/tile/{z}/{y}/{x}"),
        MapType.HYBRID to listOf("$ESRI/World_Imagery/MapServer/tile/{z}/{y}/{x}",
            "$ESRI/Reference/World_Boundaries_and_Places/MapServer/tile/{z}/{y}/{x}"),
        MapType.SATELLITE to listOf("$ESRI/World_Imagery/MapServer/tile/{z}/{y}/{x}"))) {

    /**
     * The constructor is private, so getInstance hands out the single instance that is created
     * when the companion is initialized.
     */
    companion object {
        private const val ESRI = "https://server.arcgisonline.com/ArcGIS/rest/services"
        private val instance = DefaultTileSource()
        fun getInstance(): DefaultTileSource = instance
    }
}
