/*
 * Renders track cells of a table, replacing the default renderer's colours with the theme's
 * selection and light backgrounds.
 */
package pelmeNo.view.comp

import java.awt.Component
import javax.swing.JTable
import javax.swing.table.DefaultTableCellRenderer
import pelmeNo.config.AppConstants
import pelmeNo.model.data.Track

/**
 * Shows a track by its name, written in the track's colour, on the table's row colours.
 */
internal class TrackCellRenderer : DefaultTableCellRenderer() {
    override fun getTableCellRendererComponent(table: JTable, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component {
        // The superclass call sets the text from the value and its default colours, which the next
        // lines then overwrite.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column)
        background = if (isSelected) AppConstants.INSTANCE.selectionBackground else AppConstants.INSTANCE.lightBackground
        // A Track cell keeps its own colour even when selected; any value that is not a Track
        // falls back to the theme text colour for its selection state.
        foreground = (value as? Track)?.color
            ?: if (isSelected) AppConstants.INSTANCE.darkText else AppConstants.INSTANCE.textForegroundAlt
        return this
    }
}
