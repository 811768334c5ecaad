package pelmeNo.map.tiles.source

import java.awt.Dimension
import java.awt.geom.Point2D
import pelmeNo.geo.GeoCoordinate
import pelmeNo.map.tiles.Tile

/** A tile source as the map sees it: coordinates to world pixels, and the tiles. */
interface Projection {
    val projectionInfo: ProjectionInfo

    val tileSize: Int
        get() = projectionInfo.tileSize

    fun geoToPixel(c: GeoCoordinate, zoom: Int): Point2D

    fun pointToGeo(p: Point2D, zoom: Int): GeoCoordinate

    /** The map size in tiles. */
    fun getMapSize(zoom: Int): Dimension

    /** The tile, never null: a tile off the map simply never loads. */
    fun getTile(x: Int, y: Int, zoom: Int, type: MapType): Tile

    /** [listener] is told, on a loader thread, of each tile that has loaded. */
    fun setListener(listener: ((Tile) -> Unit)?)

    fun clearTiles()
}
