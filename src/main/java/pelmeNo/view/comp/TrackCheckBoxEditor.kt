package pelmeNo.view.comp

import javax.swing.DefaultCellEditor
import javax.swing.JCheckBox
import javax.swing.SwingConstants

/**
 * Edits the visibility box of a track row; its value is the Boolean the model stores.
 */
internal class TrackCheckBoxEditor(box: JCheckBox) : DefaultCellEditor(box) {
    init {
        box.horizontalAlignment = SwingConstants.CENTER
    }
}
