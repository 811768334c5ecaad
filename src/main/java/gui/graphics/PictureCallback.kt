package gui.graphics

import java.awt.Graphics

/**
 * Hooks an application can give a [PictureWindow]: paint over the picture, lock dragging,
 * follow the zoom and reset the picture.
 */
interface PictureCallback {
    fun paintOverlay(graphics: Graphics?, x: Int, y: Int, w: Int, h: Int)

    fun isLocked(): Boolean

    fun zoomChanged(zoom: Double)

    fun reset()
}
