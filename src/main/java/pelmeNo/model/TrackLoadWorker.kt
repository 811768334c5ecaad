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
 * Body of the track-loading job.
 *
 * Takes the current track (or a new virtual one), gives it a fresh segment, adds the points
 * of the given photos and registers the track. Notifications and the job reset run on the
 * main dispatcher.
 */
internal class TrackLoadWorker(
    private val service: TrackModel,
    private val handler: VirtualTrackManager,
    private val tracks: Array<Photo>,
) : suspend (CoroutineScope) -> Unit {
    /** The form VirtualTrackManager launches. */
    constructor(service: TrackModel, handler: VirtualTrackManager, tracks: Array<Photo>, unused: Continuation<*>?) : this(service, handler, tracks)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val track = withContext(Dispatchers.Main) {
            PhotoModel.instance.notifyGpsTracksStart(null)
            // Without a current track, a new virtual track is built with the white colour.
            handler.currentTrack ?: Track(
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

        PhotoModel.instance.runCached(AddPointsLambda(tracks, trackSegment, handler, track))
        val added = TrackModel.addTrack(service, track)

        withContext(Dispatchers.Main) {
            PhotoModel.instance.notifyGpsFileDone()
            // sets new track as current and notifies event listeners
            // A track that addTrack refused (no points) is neither announced nor made current.
            if (added && handler.trackIndex < 0) {
                handler.trackIndex = track.id
                PhotoModel.instance.addTrack(track)
            } else if (added) {
                PhotoModel.instance.notifyTrackUpdated(track)
            }
            service.job = null
        }
    }
}
