/*
 * Shows popup contents in their own JWindow and, where translucency is supported and the owner is
 * not a combo box, fades its opacity in and out with Swing timers; otherwise the popup shows and
 * disposes at once. The constructor decides the translucent flag and the fade parameters, taking
 * them per contents class name from FadingPopupFactory. show runs the fade-in timer; hide stops
 * that timer, runs the fade-out, and then disposes the window. Alpha is kept in percent and
 * converted to a 0..1 float for the window opacity.
 */
package gui.popup

import gui.shadow.ShadowBorder
import gui.window.FadeWindow
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JToolTip
import javax.swing.JWindow
import javax.swing.Popup
import javax.swing.Timer
import javax.swing.UIManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implemented using [Popup]
 */
class FadePopup(owner: Component, contents: Component, x: Int, y: Int) : Popup() {

    /**
     * Popup window
     */
    private val window = JWindow()

    /**
     * Current opacity of the frame in percent
     */
    private var alpha = 0

    /**
     * Fade in animation
     */
    private var fadeInTimer: Timer? = null

    /**
     * Fade out animation
     */
    private var fadeOutTimer: Timer? = null

    /**
     * Maximum opacity
     */
    private var targetAlpha = 0

    /**
     * Timer delay
     */
    private var stepDelay = 0

    /**
     * Timer delta
     */
    private var stepSize = 0

    /**
     * Set in init; decides whether show and hide animate or act at once.
     */
    private var translucent = false

    init {
        // place popup
        window.setLocation(x, y)

        // add contents
        window.contentPane.add(contents, BorderLayout.CENTER)
        // Marks the contents for layout, so the pack call in show sizes the window around them.
        contents.invalidate()

        // add border
        val parent = contents.parent as JComponent
        // The content pane gets the shadow border on every platform except macOS.
        if(!FadingPopupFactory.isMacOs()) {
            parent.border = ShadowBorder()
        }

        // Combo box popups never fade: the flag is false and all fade values are zero.
        if (owner is JComboBox<*>) {
            translucent = false
            targetAlpha = 0
            stepDelay = targetAlpha
            stepSize = stepDelay
        } else {
            if (FadeWindow.Companion.isTranslucencySupported()) {

                // A fully transparent background, so that only the contents and the shadow border
                // are visible.
                window.background = Color(0, 0, 0, 0)
                translucent = true

                // Fade values are looked up by the contents' simple class name, so every tooltip
                // shares one setting.
                val className = contents.javaClass.simpleName
                val factory = FadingPopupFactory.Companion
                targetAlpha = factory.getMaxOpacity(className)
                stepDelay = factory.getTimerDelay(className)
                stepSize = factory.getDeltaOpacity(className)
            } else {
                translucent = false
                targetAlpha = 0
                stepDelay = targetAlpha
                stepSize = stepDelay
            }
            if (contents is JToolTip) {
                // Tooltip colors come from the look and feel, and each is applied only if the
                // stored value is a Color.
                var c = UIManager.get("ToolTip.background")
                if (c is Color) contents.background = c

                c = UIManager.get("ToolTip.foreground")
                if (c is Color) contents.foreground = c
            }
        }
    }

    /**
     * Open as translucent or non-translucent
     */
    override fun show() {
        // Opacity drops to zero before the window appears, so it never flashes fully opaque.
        if (translucent) {
            alpha = 0
            window.opacity = alpha / 100.0f
        }
        window.isVisible = true
        window.pack()

        if (!translucent) {
            return
        }

        // Each tick adds stepSize. With targetAlpha 90 and step 10, opacity runs 10, 20, …, 90;
        // the next tick reaches 100, clamps back to 90 and stops the timer.
        fadeInTimer = Timer(stepDelay) {
            alpha += stepSize
            if (alpha <= targetAlpha) {
                window.opacity = alpha / 100.0f
                window.contentPane.repaint()
            } else {
                // now completely opaque
                alpha = targetAlpha
                window.opacity = alpha / 100.0f
                fadeInTimer!!.stop()
                fadeInTimer = null
            }
        }
        fadeInTimer!!.isRepeats = true
        fadeInTimer!!.start()
    }

    /**
     * Animate popup to disappear
     */
    override fun hide() {
        if (translucent) {
            // Stops an unfinished fade-in, so the two timers don't both change alpha.
            if (fadeInTimer != null) {
                fadeInTimer!!.stop()
                fadeInTimer = null
            }

            // Fades from the current alpha, so a popup hidden mid-fade-in starts dimmer. From 30
            // with step 10 it goes 20, 10, 0, and the step to -10 disposes the window.
            fadeOutTimer = Timer(stepDelay) {
                alpha -= stepSize
                if (alpha >= 0) {
                    window.opacity = alpha / 100.0f
                    window.contentPane.repaint()
                } else {
                    // now completely transparent
                    fadeOutTimer!!.stop()
                    fadeOutTimer = null

                    disposeWindow()
                    alpha = 0
                }
            }
            fadeOutTimer!!.isRepeats = true
            fadeOutTimer!!.start()
        } else {
            // Without translucency the window is disposed right away, still through the deferred
            // disposal below.
            disposeWindow()
        }
    }

    /**
     * Hide internal window
     */
    private fun disposeWindow() {
        // The window is hidden and disposed later on the event thread, after the current event.
        GlobalScope.launch(Dispatchers.Main) {
            // Hides the window, empties it of components and releases its native resources, in
            // that order.
            with(window) {
                isVisible = false
                removeAll()
                dispose()
            }
        }
    }
}
