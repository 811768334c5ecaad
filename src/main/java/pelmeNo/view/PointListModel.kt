package pelmeNo.view

import javax.swing.AbstractListModel
import pelmeNo.model.data.Track
import pelmeNo.model.data.TrackPoint

/**
 * List model of GPSPointList: the points of one track, segment after segment. A null track clears
 * the list.
 */
class PointListModel : AbstractListModel<TrackPoint?>() {

    private var points: List<TrackPoint> = emptyList()

    fun setPoints(track: Track?) {
        val old = points.size
        points = track?.flatMap { segment -> segment.toList() } ?: emptyList()
        if (old > 0) {
            fireIntervalRemoved(this, 0, old - 1)
        }
        if (points.isNotEmpty()) {
            fireIntervalAdded(this, 0, points.size - 1)
        }
    }

    fun getPointAt(index: Int): TrackPoint? = points.getOrNull(index)

    override fun getSize(): Int = points.size

    override fun getElementAt(index: Int): TrackPoint? = getPointAt(index)

    companion object {
        private const val serialVersionUID = 1L
    }
}
