package pelmeNo.view.imagelayer

import java.awt.Graphics2D
import java.awt.geom.Path2D
import pelmeNo.map.MapPanel
import pelmeNo.map.tiles.source.Projection
import pelmeNo.model.EventDispatcher

/**
 * Draws, in world pixels, each segment of the model's tracks that [layer] includes: in the outline
 * colour for the [highlight] pass, else in the track's own colour (grey when it is not visible).
 * It runs under the model's track lock.
 */
class TrackLineDrawer(
    private val layer: TrackLayer,
    private val highlight: Boolean,
    private val projection: Projection,
    private val map: MapPanel,
    private val g: Graphics2D
) : () -> Unit {
    override fun invoke() {
        val zoom = map.zoom
        for (track in EventDispatcher.getModel().getTracks()) {
            if (!layer.includes(track)) {
                continue
            }
            g.color = if (highlight) TrackLayer.outlineColor else if (track.isVisible) track.color else TrackLayer.trackColor
            for (segment in track) {
                val path = Path2D.Double()
                for (point in segment) {
                    val p = projection.geoToPixel(point.position, zoom)
                    if (path.currentPoint == null) path.moveTo(p.x, p.y) else path.lineTo(p.x, p.y)
                }
                g.draw(path)
            }
        }
    }
}
