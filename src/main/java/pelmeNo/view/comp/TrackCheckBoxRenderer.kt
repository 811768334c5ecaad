package pelmeNo.view.comp

import java.awt.Component
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JTable
import javax.swing.table.TableCellRenderer
import pelmeNo.config.AppConstants.INSTANCE as AppConstants
import pelmeNo.model.data.Track

/**
 * This class renderer render the track check box. If the track is virtual, it will
 * show an empty label instead.
 */

internal class TrackCheckBoxRenderer
/**
 * Construct a track check box.
 */
    :

    JCheckBox(), TableCellRenderer {
    // One renderer instance serves every row, so selection, colours and the check state are set
    // again on each call.
    override fun getTableCellRendererComponent(table: JTable, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component {
// Get the track of the row
        val model = table.model as TrackTableModel
        // Column 1 of the model always holds the Track.
        val track = model.getValueAt(row, 1) as Track

        // Get label / box
        val label: JComponent = if (track.isVirtual) emptyLabel else this

        if (isSelected) {
            label.background = AppConstants.selectionBackground
            label.foreground = AppConstants.darkText
        } else {
            label.background = AppConstants.lightBackground
            label.foreground = AppConstants.textForegroundAlt
        }
// Virtual tracks show the empty label
        if (track.isVirtual) {
            return emptyLabel
        } else {
            // Any value that is not a Boolean is shown unchecked.
            val checked = if (value is Boolean)
                value
            else
                false
            this.isSelected = checked

            // If the track's visibility differs from the cell value, it is written back through
            // the model, which fires tracksSelChange; rendering can therefore change the model.
            if (track.isVisible != checked) {
                model.setValueAt(value, row, column)
            }
            return this
        }
    }

    companion object {
        // Label showed instead
        private val emptyLabel = JLabel(" ")
    }
}
