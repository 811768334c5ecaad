/*
 * Shows an image in a borderless, fading window whose size follows the zoom level, so zooming
 * resizes and moves the window itself instead of scrolling inside it. The init block picks the
 * starting zoom, sizes and centers the window, and builds a zoom label and a button panel that
 * float over the drawing area as separate windows. Mouse handlers drag the window, zoom it with
 * the wheel around the cursor, and show or hide the floating controls. Component events re-place
 * those controls after every move or resize. Closing runs onHidden, then the fade-out, then
 * onFadeOutComplete, which disposes the controls and the window.
 */
package gui.graphics

import event.Event
import event.annotation.EventHandler
import gui.control.ButtonPanel
import gui.control.MessageDialog
import gui.control.button.BaseButton
import gui.control.button.ExitButton
import gui.window.FadeWindow
import icons.GuiIcons
import i18n.ImageMessages
import java.awt.Color
import java.awt.Component
import java.awt.Dimension
import java.awt.Font
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Image
import java.awt.Toolkit
import java.awt.Window
import java.awt.event.ComponentEvent
import java.awt.event.ComponentListener
import java.awt.event.MouseEvent
import java.awt.event.MouseListener
import java.awt.event.MouseMotionListener
import java.awt.event.MouseWheelEvent
import java.awt.event.MouseWheelListener
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Undecorated window to host a [Image]
 */
open class PictureWindow(pict: Image, window: Window, initialZoom: Double) : FadeWindow(window),
    ComponentListener,
    MouseListener,
    MouseMotionListener,
    MouseWheelListener {

    /**
     * Natural pixel size of the image, set once in init; paint multiplies it by zoom to get the
     * drawn size.
     */
    private var imageWidth = 0.0
    private var imageHeight = 0.0

    private lateinit var image: Image

    private var overlay: TransformApplier? = null

    /**
     * Current scale factor; the wheel handler keeps it within MIN_ZOOM..MAX_ZOOM.
     */
    private var zoom = 1.0

    /**
     * Size of the drawing area inside the border; the window is always this plus BORDERS_WIDTH in
     * each direction.
     */
    private var viewWidth = 0
    private var viewHeight = 0

    /**
     * Press point inside the window; mouseDragged moves the window so that this point stays under
     * the cursor.
     */
    private var dragStartX = 0.0
    private var dragStartY = 0.0

    private var dragging = false

    private var callback: PictureCallback? = null

    /**
     * Rectangle to host zoom percentage
     */
    protected val zoomLabel: MessageDialog

    /**
     * [ButtonPanel] to host [ExitButton]
     */
    protected val buttonPanel: ButtonPanel

    /**
     * Button firing the reset event
     */
    private val resetButton: BaseButton

    /**
     * Whether closed
     */
    var isClosed = false
        private set

    /**
     * Disable paint while zooming
     */
    private var paintEnabled = false

    /**
     * x-position of drawing area
     */
    val innerX: Int get() = x + BORDER_WIDTH

    /**
     * y-position of drawing area
     */
    val innerY: Int get() = y + BORDER_WIDTH

    /**
     * Draws nothing while paintEnabled is false, which is the case during a wheel-zoom resize.
     * Otherwise it draws a black outer frame and a white inner frame, then clips to the view area.
     */
    override fun paint(graphics: Graphics?) {
        if (!paintEnabled) return

        // Works on a copy, so the clip and colors set here don't leak into the graphics that is
        // later handed to the callback.
        val g: Graphics2D = graphics!!.create() as Graphics2D

        g.color = Color.BLACK
        g.drawRect(0, 0, this.width - 1, this.height - 1)
        g.color = Color.WHITE
        g.drawRect(1, 1, this.width - 3, this.height - 3)
        g.clipRect(BORDER_WIDTH, BORDER_WIDTH, viewWidth, viewHeight)
        overlay?.apply {
            g.color = Color.BLACK
            g.fillRect(BORDER_WIDTH, BORDER_WIDTH, viewWidth, viewHeight)
            apply(g, zoom)
        }

        // For example, an 800 px wide image at zoom 0.5 is drawn 400 px wide, starting just inside
        // the 2 px border.
        val scaledWidth = (imageWidth * zoom).roundToLong().toInt()
        val scaledHeight = (imageHeight * zoom).roundToLong().toInt()

        g.drawImage(image, BORDER_WIDTH, BORDER_WIDTH, scaledWidth, scaledHeight, null)
        g.dispose()
        // let application perform overlay operations on the graphics
        callback?.paintOverlay(graphics, BORDER_WIDTH, BORDER_WIDTH, viewWidth, viewHeight)
    }

    /**
     * Close the controls and fade out
     */
    override fun onHidden() {
        // Set before the fade-out starts, so that onFadeOutComplete knows to dispose and
        // showControls no longer reopens the panel.
        isClosed = true
        zoomLabel.close()
        buttonPanel.close()
        startFadeOut()
    }

    /**
     * Dispose the windows once faded out after closing
     */
    override fun onFadeOutComplete() {
        super.onFadeOutComplete()

        // Disposal only follows a fade-out caused by closing, and it is posted to the main
        // dispatcher rather than run inline.
        if (isClosed) GlobalScope.launch(Dispatchers.Main) {
            zoomLabel.dispose()
            buttonPanel.dispose()
            dispose()
        }
    }

    /**
     * Constructor must initialize the fields
     */
    init {
        imageWidth = pict.getWidth(null).toDouble()
        imageHeight = pict.getHeight(null).toDouble()
        image = pict
        zoom = 1.0
        paintEnabled = true

        val screenSize = Toolkit.getDefaultToolkit().screenSize

        with(insets) {
            // The fit box is 75% of the screen minus the insets, capped at the image size so that
            // small images are never enlarged.
            var fitWidth = SCREEN_FILL_RATIO * (screenSize.width - left - right)
            var fitHeight = SCREEN_FILL_RATIO * (screenSize.height - top - bottom)

            if (imageWidth < fitWidth) {
                fitWidth = imageWidth
            }

            if (imageHeight < fitHeight) {
                fitHeight = imageHeight
            }

            // A valid initialZoom is used as is. Otherwise, for example, a 4000x1000 image on a
            // 1920x1080 screen with zero insets gets fitWidth 1440 and fitHeight 810, so zoom =
            // 1440/4000 = 0.36. The height is then 360, which fits, so the window is 1440x360.
            if (initialZoom in MIN_ZOOM..MAX_ZOOM) {
                zoom = initialZoom
            } else {
                if (imageWidth > fitWidth) {
                    zoom = fitWidth / imageWidth
                }

                // Tested with the width-fitted zoom, so the smaller of the two ratios wins and
                // both sides fit.
                if (imageHeight * zoom > fitHeight) {
                    zoom = fitHeight / imageHeight
                }
            }

            // initial
            val w: Double = zoom * imageWidth
            val h: Double = zoom * imageHeight

            // Includes the 2 px border on each side.
            preferredSize = Dimension(
                BORDERS_WIDTH + w.toInt(),
                BORDERS_WIDTH + h.toInt()
            )

            // center on full primary screen
            setViewBounds(
                (screenSize.width - w) / 2.0,
                (screenSize.height - h) / 2.0,
                w,
                h
            )
        }

        // Listeners go on the window and, further down, on the zoom label, so drags and wheel
        // moves over the label still act on the window.
        isFocusable = true
        attachListeners(this)

        addComponentListener(this)

        // The label is packed while showing " 999% ", so it is sized for the widest expected text,
        // and is then cleared.
        zoomLabel = MessageDialog(this)
        zoomLabel.label.font = Font(null, Font.PLAIN, 20)
        zoomLabel.showMessage(" 999% ", false)
        zoomLabel.pack()
        zoomLabel.showMessage("", false)
        attachListeners(zoomLabel)

        // exit
        val exitButton = ExitButton("Close")

        // reset
        resetButton = BaseButton(
            RESET_BUTTON_NAME,
            null,
            GuiIcons.getResetIcon(),
            ImageMessages.INSTANCE.getMessage("PictureWindow.ResetBtnToolTip")
        )
        resetButton.isVisible = false

        // button panel
        buttonPanel = ButtonPanel(this)
        buttonPanel.add(resetButton)
        buttonPanel.add(exitButton)

        buttonPanel.pack()

        setVisibleDuration(-1)
        setFadeInDuration(200)
        setFadeOutDuration(200)

        // Routes the named events of the two buttons to the @EventHandler methods below; the names
        // must match the annotation names.
        Event.COMPANION.dispatchTo("Exit", exitButton, this)
        Event.COMPANION.dispatchTo(RESET_BUTTON_NAME, resetButton, this)
    }

    /**
     * On clicking the close button
     */
    @EventHandler(name = "Exit")
    fun onExit() {
        // The close button takes the same path as hiding: mark closed, close the controls, fade
        // out.
        onHidden()
    }

    /**
     * On click [RESET_BUTTON_NAME] button
     */
    @EventHandler(name = RESET_BUTTON_NAME)
    fun onReset() {
        // Does nothing without a callback; otherwise the reset runs on Dispatchers.Default, off
        // the UI thread.
        callback?.also {
            GlobalScope.launch(Dispatchers.Default) {
                it.reset()
            }
        }
    }

    private fun attachListeners(component: Component) {
        // Every call also resets this window's cursor to the default.
        cursor = GuiIcons.getDefaultCursor()
        component.addMouseMotionListener(this)
        component.addMouseListener(this)
        component.addMouseWheelListener(this)
    }

    /**
     * Relayout controls around the drawing area
     */
    private fun relayout() = placeControls(innerX, innerY, viewWidth, viewHeight)

    /**
     * Place controls over the drawing area
     */
    protected open fun placeControls(x: Int, y: Int, width: Int, height: Int) {
        // Skipped while hidden; componentShown calls relayout again once the window is visible.
        // The label is centered, and the panel sits 10 px inside the bottom-right corner of the
        // area.
        if (!isVisible) return

        var tw = zoomLabel.width
        var th = zoomLabel.height
        zoomLabel.setLocation(x + (width - tw) / 2, y + (height - th) / 2)

        tw = buttonPanel.width
        th = buttonPanel.height
        buttonPanel.setLocation(x + width - tw - 10, y + height - th - 10)
    }

    // implementation of mouse event

    /**
     * Show controls
     */
    override fun mouseMoved(e: MouseEvent) {
        showControls()
    }

    /**
     * Taken action only when [dragging]
     */
    override fun mouseDragged(e: MouseEvent) {
        // The new location is the old one plus the cursor's offset from the press point. For
        // example, pressed at (50,40) and dragged to (60,45), the window moves by (10,5). After
        // the move the cursor is back at (50,40) in window coordinates.
        if (!dragging) {
            return
        }

        setLocation((x + e.x - dragStartX).toInt(), (y + e.y - dragStartY).toInt())
    }

    /**
     * Nothing
     */
    override fun mouseClicked(e: MouseEvent) {
    }

    /**
     * Record drag start position
     */
    override fun mousePressed(e: MouseEvent) {
        val c = callback
        // Drags start only with the left button, and only when there is no callback or the
        // callback is not locked.
        if (e.button == MouseEvent.BUTTON1 && !(c != null && c.isLocked())) {
            cursor = GuiIcons.getDragCursor()
            dragStartX = e.x.toDouble()
            dragStartY = e.y.toDouble()
            dragging = true
        }
    }

    /**
     * Reset the drag flag
     */
    override fun mouseReleased(e: MouseEvent) {
        if (dragging && e.button == MouseEvent.BUTTON1) {
            cursor = GuiIcons.getDefaultCursor()
            dragging = false
        }
    }

    /**
     * Nothing
     */
    override fun mouseEntered(e: MouseEvent) {
    }

    /**
     * Hide buttons
     */
    override fun mouseExited(e: MouseEvent) {
        // Exiting into the floating label or panel windows also fires this event, so controls are
        // hidden only when the screen point lies outside the frame bounds.
        val ptx = e.xOnScreen - x
        val pty = e.yOnScreen - y

        val w = width
        val h = height
        if (ptx < 0 || pty < 0 || ptx >= w || pty >= h) {
            hideControls()
        }
    }

    /**
     * Show buttons
     */
    open fun showControls() {
        // After closing, movement over the window no longer brings the panel back.
        if (!isClosed) {
            buttonPanel.showPanel()
        }
    }

    /**
     * Hide buttons
     */
    open fun hideControls() {
        zoomLabel.close()
        buttonPanel.close()
    }

    /**
     * Set the drawing area bounds, the frame gets the border around it
     *
     * Never reset the [imageWidth]/[imageHeight]
     */
    fun setViewBounds(x: Double, y: Double, width: Double, height: Double) {
        // Rounds the view size, then grows the rectangle by the border so that the image area
        // lands at (x, y).
        viewWidth = width.roundToLong().toInt()
        viewHeight = height.roundToLong().toInt()

        setBounds(
            (x - BORDER_WIDTH).roundToLong().toInt(),
            (y - BORDER_WIDTH).roundToLong().toInt(),
            viewWidth + BORDERS_WIDTH,
            viewHeight + BORDERS_WIDTH
        )
    }

    /**
     * Zoom frame on mouse wheel moved
     */
    override fun mouseWheelMoved(e: MouseWheelEvent) {
        if (dragging) {
            return
        }
        // new factor
        val oldZoom = zoom
        // Each wheel notch scales by 1.02: rotation -1 gives 1.02 (zoom in), and +1 gives about
        // 0.980. For example, zoom 1.0 with rotation -3 becomes about 1.061.
        val factor = 1.0 / 1.02.pow(e.wheelRotation.toDouble())
        zoom = oldZoom * factor

        // A step that would leave the range is dropped entirely: zoom is restored and the window
        // is not resized.
        if (zoom < MIN_ZOOM) {
            zoom = oldZoom
            return
        }
        if (zoom > MAX_ZOOM) {
            zoom = oldZoom
            return
        }

        // Painting stays off until the new bounds and label text are set, so no frame is painted
        // with mismatched sizes.
        paintEnabled = false
        callback?.zoomChanged(zoom)

        // scaled up/down size
        val currWidth = viewWidth.toDouble()
        val currHeight = viewHeight.toDouble()

        val fitWidth: Double
        val fitHeight: Double

        // The view is scaled by the same factor as zoom, which keeps the drawn image filling the
        // view.
        fitWidth = currWidth * factor
        fitHeight = currHeight * factor

        // where to keep the image
        val ratioX = e.x / viewWidth.toDouble()
        val ratioY = e.y / viewHeight.toDouble()

        // relocate and resize
        setViewBounds(
            innerX + ratioX * (viewWidth - fitWidth),
            innerY + ratioY * (viewHeight - fitHeight),
            fitWidth,
            fitHeight
        )

        zoomLabel.showMessage(
            "${(100.0 * zoom).roundToLong().toInt()}%"
        )
        paintEnabled = true
    }

    /**
     * Relayout contents on resizing frame
     */
    override fun componentResized(e: ComponentEvent) {
        // Keeps the floating controls on the frame after a resize.
        relayout()
    }

    /**
     * Relayout contents on moving frame
     */
    override fun componentMoved(e: ComponentEvent) {
        // Keeps the floating controls on the frame after a move.
        relayout()
    }

    /**
     * Layout contents on first show
     */
    override fun componentShown(e: ComponentEvent) {
        // On show, the controls are placed, made visible, and the fade-in starts.
        relayout()
        zoomLabel.isVisible = true
        buttonPanel.isVisible = true
        startFadeIn()
    }

    /**
     * Nothing
     */
    override fun componentHidden(e: ComponentEvent) {
        // Hides the separate control windows together with the frame.
        zoomLabel.isVisible = false
        buttonPanel.isVisible = false
    }

    /**
     * BORDERS_WIDTH must stay twice BORDER_WIDTH, since the frame is sized with one constant and
     * offset with the other. RESET_BUTTON_NAME serves both as the button name and as the event
     * handler name.
     */
    companion object {
        private const val serialVersionUID = 8437632466586418875L

        private const val RESET_BUTTON_NAME = "resetBtn"

        /** Minimum zoom level */
        private const val MIN_ZOOM = 0.1

        /** Maximum zoom level */
        private const val MAX_ZOOM = 2.0

        /** Fraction of screen size to fill with picture */
        private const val SCREEN_FILL_RATIO = 0.75

        /** Border width */
        private const val BORDER_WIDTH = 2

        /** Width of the borders on both sides together */
        private const val BORDERS_WIDTH = 4
    }
}
