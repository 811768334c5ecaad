package pelmeNo.view.comp

import javax.swing.DefaultListCellRenderer
import javax.swing.SwingConstants

/**
 * Shows the icon of a map type, centred and without text.
 */
class MapIconCellRenderer : DefaultListCellRenderer() {
    init {
        horizontalAlignment = SwingConstants.CENTER
    }
}
