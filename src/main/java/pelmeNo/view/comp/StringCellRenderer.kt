package pelmeNo.view.comp

import javax.swing.DefaultListCellRenderer

/**
 * Renders the strings of HintComboBox's list (recent folders and files) as plain text.
 */
class StringCellRenderer : DefaultListCellRenderer() {

    companion object {
        private const val serialVersionUID = 1L
    }
}
