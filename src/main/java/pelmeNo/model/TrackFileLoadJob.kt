package pelmeNo.model

import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Body of TrackModel's load job: the start notice on the main dispatcher, then every queued track
 * file is loaded, then the end notice and the job reset on the main dispatcher, where a file queued
 * after the loop ended starts the next job.
 */
internal class TrackFileLoadJob(
    private val model: TrackModel,
    private val file: File,
) : suspend (CoroutineScope) -> Unit {
    /** The form TrackModel launches. */
    constructor(model: TrackModel, file: File, unused: Continuation<*>?) : this(model, file)

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) { PhotoModel.instance.notifyGpsTracksStart(file) }
        TrackModel.`access$loadPendingFiles`(model)
        withContext(Dispatchers.Main) {
            PhotoModel.instance.notifyGpsFileDone()
            model.job = null
            model.loadQueued()
        }
    }
}
