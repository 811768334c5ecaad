/*
 * Shows a track's points as a single-selection list backed by a PointListModel and turns selection
 * changes into "GPSPointSelected" events. setPoints passes the track to the model, and the list
 * listens to its own selection model to publish the chosen point as "GPSPointBean", or null.
 */
package pelmeNo.view

import javax.swing.JList
import javax.swing.ListSelectionModel
import javax.swing.event.ListSelectionEvent
import javax.swing.event.ListSelectionListener
import event.Event
import event.EventParams
import pelmeNo.model.data.Track
import pelmeNo.model.data.TrackPoint

class GPSPointList : JList<TrackPoint?>(), ListSelectionListener {

    private val listModel: PointListModel

    fun setPoints(track: Track?) {
        listModel.setPoints(track)
    }

    override fun valueChanged(event: ListSelectionEvent) {
        // The listener is registered on the selection model rather than on the list, so the event
        // source is that model and the cast holds.
        val selectionModel = event.source as ListSelectionModel
        // An empty selection fires null at once, even during an adjusting event, so listeners
        // clear their point immediately.
        if (selectionModel.isSelectionEmpty) {
            Event.COMPANION.fire("GPSPointSelected", EventParams().put("GPSPointBean", null))
            return
        }
        if (event.valueIsAdjusting) {
            return  // the new point is still being selected; wait for the final event
        }
        // In single selection mode the minimum index is the only selected row.
        val minIndex = selectionModel.minSelectionIndex
        if (minIndex < 0) {
            Event.COMPANION.fire("GPSPointSelected", EventParams().put("GPSPointBean", null))
            return
        }
        val trackPointBean = listModel.getPointAt(minIndex)
        Event.COMPANION.fire("GPSPointSelected", EventParams().put("GPSPointBean", trackPointBean))
    }

    companion object {
        private const val serialVersionUID = 1854283810849625948L
    }

    init {
        listModel = PointListModel()
        visibleRowCount = 0
        selectionMode = ListSelectionModel.SINGLE_SELECTION
        selectionModel.addListSelectionListener(this) // for event
        model = listModel
        cellRenderer = GPSListCellRenderer()
    }
}
