package pelmeNo.view.comp

import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import javax.swing.ComboBoxEditor
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLayer
import javax.swing.plaf.LayerUI
import pelmeNo.config.AppConstants

/**
 * Hint box is a combo box, where the hint is displayed in the text field if no text is entered.
 */

class HintComboBox
/**
 * This constructor have the similar purpose with the original JComboBox class.
 * If the input element list is available before the object creation, use this one.
 *
 * @param item populating list to be set to the component
 * @param hint hint text
 */
    (item: Array<String>, hint: String?) :

    JComboBox<String>(item) {

    /**
     * This class defines the layer painting the hint text over the combo box.
     *
     * @param box      the parent combo box
     * @param hintText hint text
     */
    private class HintLayerUI(private val box: JComboBox<String>, private val hintText: String?) :

        LayerUI<JComboBox<String>>() {

        // Combo box editor
        private val editor: ComboBoxEditor

        /**
         * Construct a hint layer UI.
         */
        init {
            this.editor = box.editor
        }

        /**
         * The hint is painted only when the editor text, trimmed of spaces and control characters,
         * is empty.
         */
        override fun paint(graphics: Graphics, comp: JComponent) {
            super.paint(graphics, comp)

            if (hintText == null) {
                return
            }

            // Check if something is typed
            val text = editor.item.toString().trim { it <= ' ' }

            if (text != "") {
                return
            }
            val g = graphics.create() as Graphics2D
            // Get parameter
            val width = box.width
            val height = box.height

            // Setup antialiasing
            g.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON
            )

            // Set text position
            val metrics = g.fontMetrics
            // Top padding that centres one text line vertically. With height 24 and ascent plus
            // descent 16, this gives 4. Under 1 px the box is too short, and nothing is drawn.
            val ty = (height - (metrics.ascent + metrics.descent)) / 2

            if (ty < 1) {
                g.dispose()
                return
            }
            // The clip starts at the padding and stops 6 * ty short of the right edge; with ty 4
            // that is 24 px.
            g.setClip(ty, ty, width - 6 * ty, height - ty)

            // Enable text anti-aliasing
            g.setRenderingHints(
                RenderingHints(
                    RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON
                )
            )
            // Draw the text
            g.setColor(AppConstants.INSTANCE.labelText)
            g.drawString(hintText, ty, ty + metrics.ascent)
            g.dispose()

        }

        companion object {
            private val serialVersionUID = 1L
        }
    }

    val layer: JLayer<JComboBox<String>>

    init {
        // The hint paints only if this JLayer, not the combo box itself, is added to the
        // container.
        layer = JLayer(this, HintLayerUI(this, hint))

        // Initialize the string cell renderer
        setRenderer(StringCellRenderer())
        // Set editable
        setEditable(true)
    }

    companion object {
        private val serialVersionUID = 1L
    }
}
