package pelmeNo.view.comp

import javax.swing.JCheckBox
import javax.swing.JTable
import javax.swing.ListSelectionModel
import javax.swing.event.ListSelectionEvent
import pelmeNo.model.data.Track
import pelmeNo.view.GPSTrackPanelView

/**
 * This class contains a track table. The track panel updates its view at the track
 * selection change. The first column stores a Boolean value, which decides
 * which track must be shown on the map.
 */

class TrackTable :

    JTable {


    private val parent: GPSTrackPanelView

    // Track table model
    private val model: TrackTableModel


    /**
     * Construct the track table.
     *
     * @param trackPanel track panel
     */
    constructor(trackPanel: GPSTrackPanelView) {
        this.parent = trackPanel

        // The model keeps a reference to this table and calls setRowSelectionInterval when its
        // selected row changes.
        model = TrackTableModel(this)

        // No title
        fillsViewportHeight = true
        tableHeader = null

        // Set the data model
        setModel(model)

        // Add listener to selection change
        selectionModel.also {
            // setRowSelectionInterval rejects any other mode, so only single selection
            // is allowed.
            it.selectionMode = ListSelectionModel.SINGLE_SELECTION
            // This listener and TrackTableModel.selectRow call each other; the loop ends because
            // selectRow ignores an unchanged row.
            it.addListSelectionListener { e -> onSelectionChanged(this, e) }
        }
        // Optimal width mode
        autoResizeMode = JTable.AUTO_RESIZE_LAST_COLUMN

        val columnModel = columnModel

        // Set selection column renderer
        columnModel.getColumn(0).also {
            it.cellRenderer = TrackCheckBoxRenderer()
            it.cellEditor = TrackCheckBoxEditor(JCheckBox())
            it.maxWidth = 16
        }

        // Set the cell renderer
        columnModel.getColumn(1).cellRenderer = TrackCellRenderer()
    }

    /**
     * Get the selected track object.
     *
     * @return a track
     */
    val selectedTrack: Track?
        get() = model.selectedTrack

    /**
     * Update the track panel when range selection is changed.
     */
    override fun setRowSelectionInterval(
        index0: Int,
        index1: Int
    ) {
        super.setRowSelectionInterval(index0, index1)

        if (selectionModel.selectionMode != ListSelectionModel.SINGLE_SELECTION) {
            throw IllegalArgumentException("BUG: The selection mode is not SELECTION_SINGLE")
        }

        // The parent is told only about a non-null track; clearing is reported by the model with
        // null.
        val track = model.selectedTrack

        if (track != null) {
            parent.onTrackUpdated(track)
        }
    }

    companion object {

        private fun onSelectionChanged(
            table: TrackTable,
            e: ListSelectionEvent
        ) {
            // Check whether this event is completely done
            if (!e.valueIsAdjusting) {
                val src = e.source as ListSelectionModel

                // Change the selected path
                table.model.selectRow(if (src.isSelectionEmpty) -1
                else
                    src.minSelectionIndex)
            }
        }

        /**
         * Get the track panel.
         *
         * @param table track table
         * @return the track panel
         */
        fun getTrackPanel(table: TrackTable): GPSTrackPanelView {
            return table.parent
        }
    }
}
