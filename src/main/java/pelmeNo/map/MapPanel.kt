/*
 * Draws a tiled map in a Swing panel around a geographic center at a zoom level, then lets an
 * optional painter draw over it. Zoom, center and map source start from the shared options, and
 * each change is written back there and repaints. The tile source's listener repaints when tiles
 * load, and painting turns the center into pixel space to find the visible rectangle and the tiles
 * it covers.
 */
package pelmeNo.map

import java.awt.Color
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Image
import java.awt.Rectangle
import java.awt.geom.Point2D
import java.awt.image.BufferedImage

import javax.imageio.ImageIO
import javax.swing.JPanel

import pelmeNo.config.Options
import pelmeNo.geo.GeoCoordinate
import pelmeNo.map.tiles.Tile
import pelmeNo.map.tiles.source.Projection
import pelmeNo.map.tiles.source.TileSourceBase
import pelmeNo.map.tiles.source.MapType
import pelmeNo.map.painter.Painter

class MapPanel : JPanel() {
  var zoom: Int = pelmeNo.config.Options.INSTANCE.zoom
    set(value) {
      // Clamps into the projection's range before comparing: with min 1 and max 18, a value of 20
      // becomes 18. An unchanged result neither persists nor repaints.
      val info = tileSource.projectionInfo
      var zoom = value
      if(zoom < info.minZoom) {
        zoom = info.minZoom
      }
      if(zoom > info.maxZoom) {
        zoom = info.maxZoom
      }
      if(zoom == field) {
        return
      }

      pelmeNo.config.Options.INSTANCE.zoom = zoom

      field = zoom
      repaint()
    }

  var center: GeoCoordinate = pelmeNo.config.Options.INSTANCE.position
    set(coordinate) {
      if(field == coordinate) {
        return
      }

      field = coordinate
      pelmeNo.config.Options.INSTANCE.position = field

      repaint()
    }

  /**
   * The center in the projection's pixel space at the current zoom; setting it converts back to a
   * coordinate.
   */
  var centerPoint: Point2D
    get() = tileSource.geoToPixel(center, zoom)
    set(point) {
      center = tileSource.pointToGeo(point, zoom)
    }

  var tileSource: Projection = TileSourceBase(Options.INSTANCE.getMapSource(Options.INSTANCE.mapName))
    set(tileSource) {
      if(field === tileSource) {
        return
      }

      field.setListener(null)
      field.clearTiles()
      // Keeps the old zoom's offset from the default: old default 10 and zoom 12 give diff −2, so
      // a source with default 5 starts at 7, then the zoom setter clamps it.
      val diff = field.projectionInfo.defaultZoom - zoom
      // Assigned before zoom so the zoom setter clamps against the new projection's range.
      field = tileSource
      tileSource.setListener { onTileReady(it) }
      this.zoom = tileSource.projectionInfo.defaultZoom - diff
      repaint()
    }

  var mapType: MapType = Options.INSTANCE.mode
    set(mapType) {
      if(field === mapType) {
        return
      }

      field = mapType
      repaint()
    }

  private var painter: Painter? = null

  fun setPainter(op: Painter) {
    painter = op
    repaint()
  }

  private var loadingImage: Image?

  val viewRect: Rectangle
    get() = computeViewRect(centerPoint)

  init {
    try {
      loadingImage = ImageIO.read(MapPanel::class.java.getResource("/images/loading.png"))
    } catch(e: Exception) {
      // Reading the resource can throw; a 16×16 black square is used then.
      val im = BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)
      val g = im.createGraphics()
      g.color = Color.black
      g.fillRect(0, 0, 16, 16)
      g.dispose()
      loadingImage = im
    }
  }

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    paintTiles(g)
    paintPainter(g)
    super.paintBorder(g)
  }

  private fun paintTiles(graphics: Graphics) {
    val zoom = zoom
    val rect = viewRect
    val info = tileSource.projectionInfo
    val tileSize = info.tileSize
    val mapSize = tileSource.getMapSize(zoom)
    // Two extra tiles cover partly visible ones at the edges, and the inclusive loops add one
    // more: 800 px with 256 px tiles gives tw 5 and six columns.
    val tw = rect.width / tileSize + 2
    val th = rect.height / tileSize + 2
    // Flooring rather than truncating puts a rect.x of −10 in tile −1, not 0.
    val sx = Math.floor(rect.getX() / tileSize).toInt() // first valid tile on visible rectangle
    val sy = Math.floor(rect.getY() / tileSize).toInt()

    for(col in 0..tw) {
      val idx = sx + col
      val x = idx * tileSize - rect.x
      // floorMod keeps this at 0 or half a tile even for negative idx; idx 5 with 256 px tiles
      // gives 128.
      val subTileX = Math.floorMod(idx, 2) * tileSize / 2  // to cut both sub-images at the middle

      for(row in 0..th) {
        val idy = sy + row
        val clip = graphics.clipBounds

        // The clip test runs before getTile, so partial repaints only fetch and draw the tiles
        // they touch.
        if(!clip.intersects(Rectangle(idx * tileSize - rect.x, idy * tileSize - rect.y, tileSize, tileSize))) {
          continue
        }

        val tile = tileSource.getTile(idx, idy, zoom, mapType)
        val y = idy * tileSize - rect.y

        // Rows beyond the map's height get background instead of a tile, which also keeps idy ≥ 0
        // below, so plain / and % pick the right half.
        if(idy < 0 || idy >= mapSize.getHeight()) {
          if(isOpaque) {
            graphics.color = background
            graphics.fillRect(x, y, tileSize, tileSize)
          }
          continue
        }

        if(tile.isLoaded) {
          graphics.drawImage(tile.image, x, y, null)
        } else {
          // first, try to get the tile from lower zoom level
          var zoomedTile: Tile? = null
          if(zoom < info.maxZoom) {
            // Halving both indices picks the covering tile at zoom + 1; the parity of idx and idy
            // picks its quarter.
            zoomedTile = tileSource.getTile(Math.floorDiv(idx, 2), idy / 2, zoom + 1, mapType)
          }

          if(zoomedTile == null || !zoomedTile.isLoaded) {
            // no tile in the lower zoom level, display empty background and "loading" icon
            val imx = (tileSize - loadingImage!!.getWidth(null)) / 2
            val imy = (tileSize - loadingImage!!.getHeight(null)) / 2
            graphics.color = Color.GRAY
            graphics.fillRect(x, y, tileSize, tileSize)
            graphics.drawImage(loadingImage, x + imx, y + imy, null)
          } else {
            // found suitable tile in the lower zoom level
            val subTileY = idy % 2 * tileSize / 2
            graphics.drawImage(
                zoomedTile.image,
                x, y,
                x + tileSize, y + tileSize,
                subTileX, subTileY,
                subTileX + tileSize / 2, subTileY + tileSize / 2,
                null
            )
          }
        }
      }
    }
  }

  private fun paintPainter(graphics: Graphics) {
    painter?.paint(graphics as Graphics2D, this, width, height)
  }

  private fun computeViewRect(point: Point2D): Rectangle {
    val insets = insets
    // Centers a rectangle of the inner size on the point: an 800×600 panel without insets centered
    // on (1000, 500) yields (600, 200, 800, 600).
    val w = width - insets.left - insets.right
    val h = height - insets.top - insets.bottom
    val x = point.x - w / 2.0
    val y = point.y - h / 2.0
    return Rectangle(x.toInt(), y.toInt(), w, h)
  }

  private fun onTileReady(tile: Tile) {
    // Tiles finishing at any other zoom don't repaint.
    if(tile.zoom == zoom) {
      repaint()
    }
  }

  fun toPoint(coord: GeoCoordinate): Point2D {
    val p = tileSource.geoToPixel(coord, zoom)
    val rect = viewRect
    return Point2D.Double(p.x - rect.getX(), p.y - rect.getY())
  }

  fun toCoordinate(pt: Point2D): GeoCoordinate {
    val rect = viewRect
    val p = Point2D.Double(pt.x + rect.getX(), pt.y + rect.getY())
    return tileSource.pointToGeo(p, zoom)
  }

  fun centerOn(coord: GeoCoordinate) {
    center = coord
  }

  companion object {
    private val serialVersionUID = -3530746298586937321L
  }
}
