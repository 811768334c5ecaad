package pelmeNo.view.imagelayer

import java.awt.BasicStroke
import java.awt.Color
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.Stroke
import event.Event
import event.annotation.EventHandler
import pelmeNo.map.MapPanel
import pelmeNo.map.painter.MapLayer
import pelmeNo.model.EventDispatcher
import pelmeNo.model.data.Track

/**
 * An abstract class defining a layer which handles drawing
 * GPS-generated tracks onto a map.  The track lines themselves are
 * drawn by a {@code TrackLineDrawer} handed to the {@code EventDispatcher}.
 */
abstract class TrackLayer : MapLayer() {
    companion object {
        private val thickStroke: Stroke = BasicStroke(5.0f)
        val outlineColor = Color.BLACK
        private val thinStroke: Stroke = BasicStroke(3.0f)
        val trackColor = Color.GRAY
    }

    /**
     * Stays false until the first GPSFileDone, so no track is drawn before any file has finished
     * loading.
     */
    private var loaded = false

    init {
        Event.COMPANION.dispatch("GPSTracksStart", this)
        Event.COMPANION.dispatch("GPSFileDone", this)
    }

    /**
     * Disables this layer while loading is in progress.
     *
     */
    @EventHandler(name = "GPSTracksStart")
    fun onTracksStart() {
        // Tracks may be partly loaded from here on, so drawing stops until the file is done.
        loaded = false
    }

    /**
     * Re-enables this layer after loading is complete.
     *
     */
    @EventHandler(name = "GPSFileDone")
    fun onFileDone() {
        loaded = true
    }

    /**
     * Tells whether this layer applies to a particular track.
     * @param t the track to be checked against this layer
     * @return {@code true} if the track should be displayed, {@code false} otherwise
     */
    abstract fun includes(t: Track) : Boolean

    /**
     * Draws all tracks included in this layer onto the map.
     *
     * @param g the {@code java.awt.Graphics2D} object used to draw on
     * @param map the source map being drawn
     * @param w the width of the viewable portion of the map
     * @param h the height of the viewable portion of the map
     */
    override fun draw(g: Graphics2D, map: MapPanel, w: Int, h: Int) {
        if (!loaded)
            return

        val graphics = g.create() as Graphics2D
        val rect = map.viewRect
        // Moves the origin to the view's corner so world pixel coordinates can be drawn directly.
        graphics.translate(-rect.x, -rect.y)
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON)
        // The wide stroke is drawn first and the narrow one over it, so a 1 px edge of the first
        // pass shows on each side of the second. Reversing the passes would cover the narrow line.
        graphics.stroke = thickStroke
        drawTrack(graphics, map, true)
        graphics.stroke = thinStroke
        drawTrack(graphics, map, false)
        graphics.dispose()
    }

    /**
     * Prepares a new {@code TrackLineDrawer} object to draw on the map display.
     * @param g the {@code java.awt.Graphics2D} object ultimately used to draw on
     * @param map the source map being drawn
     */
    private fun drawTrack(g: Graphics2D, map: MapPanel, highlight: Boolean) {
        // Each call passes a new drawer with this layer, so includes() decides which tracks are
        // drawn in both passes.
        EventDispatcher.getInstance().execute(TrackLineDrawer(this, highlight, map.tileSource, map, g))
    }
}
