/*
 * Turns a ProjectionInfo into tiles: getTile returns a Tile at once and, the first time its key is
 * seen, queues a load on a shared pool. The load fetches each layer through TileCache, stacks the
 * layers, sets the image and tells the listener. Tiles sit in an access-ordered map that is locked
 * on itself, and a load that throws removes its entry.
 */
package pelmeNo.map.tiles.source

import java.awt.Dimension
import java.awt.geom.Point2D
import java.awt.image.BufferedImage
import java.util.concurrent.Executors
import org.slf4j.LoggerFactory
import pelmeNo.geo.GeoCoordinate
import pelmeNo.geo.projection.MercatorProjection
import pelmeNo.map.tile.cache.TileCache
import pelmeNo.map.tiles.Tile

/**
 * The tiles of one [ProjectionInfo]: kept in memory (the most recent ones), loaded in the
 * background through the [TileCache].
 */
open class TileSourceBase(info: ProjectionInfo) : Projection {
    final override var projectionInfo: ProjectionInfo = info
        private set

    @Volatile
    private var listener: ((Tile) -> Unit)? = null

    /**
     * Access order plus removeEldestEntry make this least-recently-used: adding the 513th tile
     * drops the one fetched longest ago.
     */
    private val tiles = object : LinkedHashMap<String, Tile>(256, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Tile>?) = size > MAX_TILES
    }

    /** Caps the zoom range of this source: the map cannot zoom farther out than [zoom]. */
    fun setMaxZoom(zoom: Int) {
        projectionInfo = projectionInfo.withMaxZoom(zoom)
    }

    override fun geoToPixel(c: GeoCoordinate, zoom: Int): Point2D =
        MercatorProjection.INSTANCE.toPixel(c, zoom, projectionInfo)

    override fun pointToGeo(p: Point2D, zoom: Int): GeoCoordinate =
        MercatorProjection.INSTANCE.unproject(p, zoom, projectionInfo)

    override fun getMapSize(zoom: Int): Dimension {
        val w = projectionInfo.getMapWidthInTiles(zoom)
        return Dimension(w, w)
    }

    override fun setListener(listener: ((Tile) -> Unit)?) {
        this.listener = listener
    }

    override fun clearTiles() {
        synchronized(tiles) { tiles.clear() }
    }

    override fun getTile(x: Int, y: Int, zoom: Int, type: MapType): Tile {
        // Read once, so this call's range checks and URLs use one info even if setMaxZoom swaps it
        // meanwhile.
        val info = projectionInfo
        val served = info.servedType(type)
        // Off the pyramid (beyond the whole-world level, or above or below the map): no load.
        if (zoom > info.maxZoom || zoom < info.minZoom || y < 0 || y >= getMapSize(zoom).height) {
            return Tile(x, y, zoom, served)
        }
        // Columns repeat round the world.
        val wx = Math.floorMod(x, getMapSize(zoom).width)
        // The key holds the wrapped column and served type: at a zoom four tiles wide, x = -1 and
        // x = 3 share one entry.
        val key = "$zoom/$wx/$y/$served"
        val tile: Tile
        synchronized(tiles) {
            tiles[key]?.let { return it }
            tile = Tile(wx, y, zoom, served)
            tiles[key] = tile
        }
        // Loaded outside the lock; the caller gets the empty tile and learns of its image through
        // the listener.
        loader.execute { load(key, tile, info.getTileUrls(wx, y, zoom, served)) }
        return tile
    }

    private fun load(key: String, tile: Tile, urls: List<String>) {
        try {
            // A layer the server lacks returns from load with no image and no listener call, and
            // the tile stays cached unloaded.
            val layers = urls.map { TileCache.getImage(it) ?: return }
            // One layer is used as is; several are drawn, bottom first, onto a transparent ARGB
            // image of tileSize.
            tile.image = if (layers.size == 1) layers[0] else {
                val size = projectionInfo.tileSize
                val img = BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB)
                val g = img.createGraphics()
                layers.forEach { g.drawImage(it, 0, 0, size, size, null) }
                g.dispose()
                img
            }
            listener?.invoke(tile)
        } catch (e: Exception) {
            log.warn("Tile {} not loaded: {}", urls, e.toString())
            // Forgotten, so that a later paint asks for it again.
            synchronized(tiles) { tiles.remove(key, tile) }
        }
    }

    companion object {
        private const val MAX_TILES = 512
        private val log = LoggerFactory.getLogger(TileSourceBase::class.java)
        /**
         * One pool serves every source, four daemon threads that do not keep the JVM alive.
         */
        private val loader = Executors.newFixedThreadPool(4) { r -> Thread(r, "tile-loader").also { it.isDaemon = true } }
    }
}
