package pelmeNo.model

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pelmeNo.i18n.Messages
import pelmeNo.model.data.Photo
import pelmeNo.model.data.Track
import pelmeNo.model.data.TrackSegment

/**
 * Body of the virtual-track build job.
 *
 * Takes the current track (or a new virtual one), gives it a fresh segment, adds the points
 * of the given photos and registers the track. Notifications and the job reset run on the
 * main dispatcher.
 */
internal class VirtualTrackBuildJob(
    private val trackModel: TrackModel,
    private val manager: VirtualTrackManager,
    private val photos: Array<Photo>,
) : suspend (CoroutineScope) -> Unit {
    /** The form VirtualTrackManager launches. */
    constructor(trackModel: TrackModel, manager: VirtualTrackManager, photos: Array<Photo>, unused: Continuation<*>?) : this(trackModel, manager, photos)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val track = withContext(Dispatchers.Main) {
            PhotoModel.instance.notifyGpsTracksStart(null)
            // Without a current track, a new virtual track is built with the white colour.
            manager.currentTrack ?: Track(
                null,
                Messages.getString("TracksModel.VirtualTrackName"),
                TrackModel.whiteColor,
                true,
            )
        }
        val trackSegment = TrackSegment()
        // A fresh empty segment replaces the track's old segments, so earlier points are dropped
        // before the photos' points are added.
        track.replaceSegments(trackSegment)

        PhotoModel.instance.runCached(AddPointsLambda(photos, trackSegment, manager, track))
        val added = TrackModel.addTrack(trackModel, track)

        withContext(Dispatchers.Main) {
            PhotoModel.instance.notifyGpsFileDone()
            // sets new track as current and notifies event listeners
            // A track that addTrack refused (no points) is neither announced nor made current.
            if (added && manager.trackIndex < 0) {
                manager.trackIndex = track.id
                PhotoModel.instance.addTrack(track)
            } else if (added) {
                PhotoModel.instance.notifyTrackUpdated(track)
            }
            trackModel.job = null
        }
    }
}
