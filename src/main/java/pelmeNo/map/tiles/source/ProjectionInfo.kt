package pelmeNo.map.tiles.source

import java.awt.geom.Point2D
import pelmeNo.config.AppConstants

/**
 * The tile pyramid of one map server. Zoom numbers grow outwards: at zoom `totalZoom` the whole
 * world is one tile, each step in halves the tile size on the ground, and the server's own level
 * is `totalZoom - zoom`.
 *
 * @param urls per map type, the tile URL patterns ({z}, {x}, {y}) drawn one over the other
 */
open class ProjectionInfo(
    val minZoom: Int,
    val maxZoom: Int,
    val defaultZoom: Int,
    private val totalZoom: Int,
    val tileSize: Int,
    val caption: String,
    val mapTypes: List<MapType>?,
    private val urls: Map<MapType, List<String>>
) {
    fun getMapWidthInTiles(zoom: Int): Int = 1 shl (totalZoom - zoom)

    private fun getMapWidthInPixels(zoom: Int): Double = getMapWidthInTiles(zoom).toDouble() * tileSize

    fun getMapCenterInPixels(zoom: Int): Point2D =
        Point2D.Double(getMapWidthInPixels(zoom) / 2, getMapWidthInPixels(zoom) / 2)

    fun getLongitudeDegreeWidthInPixels(zoom: Int): Double = getMapWidthInPixels(zoom) / 360.0

    fun getLongitudeRadianWidthInPixels(zoom: Int): Double = getMapWidthInPixels(zoom) / (2.0 * Math.PI)

    /** The map type actually served for [type]: the first one offered when [type] is not. */
    fun servedType(type: MapType): MapType = if (urls.containsKey(type)) type else urls.keys.first()

    /**
     * The addresses of tile (x, y) at [zoom] for [type], bottom layer first. The system property
     * `pelmeno.server` points them at a local stand-in.
     */
    fun getTileUrls(x: Int, y: Int, zoom: Int, type: MapType): List<String> =
        urls.getValue(servedType(type)).map {
            AppConstants.INSTANCE.serverUrl(it).replace("{z}", (totalZoom - zoom).toString())
                .replace("{x}", x.toString()).replace("{y}", y.toString())
        }

    /** The same pyramid with another outermost zoom. */
    fun withMaxZoom(zoom: Int): ProjectionInfo =
        ProjectionInfo(minZoom, zoom, defaultZoom, totalZoom, tileSize, caption, mapTypes, urls)
}
