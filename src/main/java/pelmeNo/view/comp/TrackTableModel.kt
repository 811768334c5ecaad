package pelmeNo.view.comp

import javax.swing.table.AbstractTableModel
import event.Event
import event.EventParams
import event.annotation.EventHandler
import event.annotation.EventParam
import event.annotation.Param
import pelmeNo.model.data.Track

/**
 * This class defines a model for the track table. It has 2 columns. The first
 * column stores whether the track is visible. That is a boolean
 * column. The second column stores the track object. It has the corresponding
 * renderer.
 * <p>
 * All changes of the visibility column are fired as an event.
 */

class TrackTableModel(
    private val table: TrackTable) :

    AbstractTableModel() {

    // Track data
    private val tracks: ArrayList<Track>

    // Selected row
    private var selectedRow: Int

    /**
     * Set the selected row.
     *
     * @param row table row index
     */
    fun selectRow(row: Int) {
        // Ignoring an unchanged row stops the recursion between this method and the table's
        // selection listener.
        if (selectedRow == row)
        // Ignore doing nothing
            return

        // Stored before notifying the table, so the reentrant call through the listener sees an
        // unchanged row.
        selectedRow = row

        if (row >= 0) {
            table.setRowSelectionInterval(row, row)
        } else {
            // Row -1 tells the track panel that no track is selected.
            TrackTable.getTrackPanel(table).onTrackUpdated(null)
        }
    }

    /**
     * Get the track object with the selected row index. If none track is selected, return null.
     *
     * @return a track
     */
    val selectedTrack: Track?
        get() = if (selectedRow >= 0)
            /**
             * selectedRow must stay below tracks.size, or this lookup throws.
             */
            tracks[selectedRow]
        else
            null

    init {
        tracks = ArrayList()
        selectedRow = -1

        // Register the events
        Event.COMPANION.dispatch("newTrack", this)
        Event.COMPANION.dispatch("trackRemoved", this)
        Event.COMPANION.dispatch("trackUpdated", this)
        Event.COMPANION.dispatch("tracksCleared", this)
    }

    /**
     * Get the row count
     * <p>
     * {@inheritDoc}
     */
    override fun getRowCount(): Int {
        return tracks.size
    }

    /**
     * Get the column count. It will be 2.
     * <p>
     * {@inheritDoc}
     */
    override fun getColumnCount(): Int {
        return 2
    }

    /**
     * Return whether a cell is editable. The checking box is editable instead of the second column.
     * <p>
     * {@inheritDoc}
     */
    override fun isCellEditable(row: Int, column: Int): Boolean {
        // Only the visibility box of a non-virtual track can be edited.
        return column == 0 && !(tracks[row]).isVirtual
    }

    /**
     * Update the editing column, when the value is changed.
     * The event will be only fired, if the value is changed.
     * <p>
     * {@inheritDoc}
     */
    override fun setValueAt(value: Any?, rowIndex: Int, columnIndex: Int) {
        if (columnIndex == 0) {
            // The value is changed
            val newVisible = value as Boolean

            if (tracks[rowIndex].isVisible != newVisible) {
                // Save the toggle
                (tracks[rowIndex]).isVisible=newVisible
                // Update the display
                fireTableRowsUpdated(rowIndex, rowIndex)
                // Fired only on a real change, so setting an unchanged value fires no event.
                Event.COMPANION.fire(
                    "tracksSelChange", EventParams()
                        .put("trackBean", tracks[rowIndex])
                )
            }
            return
        }
        // Should not happen
        throw IllegalArgumentException("BUG: Column " + columnIndex + " is editable!!")
    }

    /**
     * Return the visibility flag for the first column and the track for the second column.
     * <p>
     * {@inheritDoc}
     */
    override fun getValueAt(
        rowIndex: Int,
        columnIndex: Int
    ): Any {
        return when (columnIndex) {
            0 ->
                // Visibility flag
                tracks[rowIndex].isVisible
            1 ->
                // Path
                tracks[rowIndex]
        // Should not happen
            else -> throw IllegalArgumentException("BUG: Bad column $columnIndex")
        }
    }

    /**
     * Clear all tracks.
     */
    @EventHandler("tracksCleared")
    fun clearTracks() {
        tracks.clear()
        // selectRow does nothing when no row was selected, so the track panel is told only if a
        // selection existed.
        selectRow(-1)
        fireTableDataChanged()
    }

    /**
     * Append a track line to the track list.
     * If the list was empty before the insertion, select the new track.
     *
     * @param track A track
     */
    @EventHandler("newTrack")
    fun addTrack(@Param @EventParam("trackBean") track: Track) {
        // The size before adding is the new row's index; the first track added to an empty list is
        // selected.
        val index = tracks.size
        tracks.add(track)
        // Update the view
        fireTableRowsInserted(index, index)
        // Select the first track
        if (index == 0) {
            selectRow(0)
        }
    }

    /**
     * Remove a track line from the track list.
     * If no track is selected afterwards, select the first track in the list.
     *
     * @param track A track
     */
    @EventHandler("trackRemoved")
    fun removeTrack(@Param @EventParam("trackBean") track: Track) {
        // A track that is not listed is ignored.
        val i = tracks.indexOf(track)

        if (i >= 0) {
            tracks.removeAt(i)
            val sel = selectedRow
            // The table shifts or drops its selection with the row; the listener follows it.
            fireTableRowsDeleted(i, i)

            // Remove it from selection
            if (i <= sel) {
                selectRow(sel - 1)
            }
            // Select another track
            if (selectedRow < 0) {
                selectRow(if (tracks.isEmpty()) -1 else 0)
            }
        }
    }

    /**
     * Update the track line in the track list, or append it if it is not listed.
     *
     * @param track A track
     */
    @EventHandler("trackUpdated")
    fun updateTrack(@Param @EventParam("trackBean") track: Track) {
        // Determine the row of the track
        val i = tracks.indexOf(track)

        // Update track
        if (i < 0) {
            // An unknown track is appended as new, and it is selected if the list was empty.
            addTrack(track)
        } else {
            fireTableRowsUpdated(i, i)
        }
    }
}
