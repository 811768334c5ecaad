package pelmeNo.model

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Body of the image-folder load job.
 *
 * Sends the start notification on the main dispatcher, loads the folder, then sends the end
 * notification and clears the manager's job on the main dispatcher.
 */
internal class ImageFolderLoadJob(
    private val manager: ImageModel,
    private val name: String,
    private val enabled: Boolean,
) : suspend (CoroutineScope) -> Unit {
    /** The form ImageModel launches. */
    constructor(manager: ImageModel, name: String, enabled: Boolean, unused: Continuation<*>?) : this(manager, name, enabled)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        withContext(Dispatchers.Main) { PhotoModel.instance.notifyImageFolderStart() }
        // Loading runs off the main dispatcher, between the start and end notifications.
        manager.loadInto(name, enabled)

        withContext(Dispatchers.Main) {
            com.torvavio.ExifWriter.close()
            PhotoModel.instance.notifyImageFolderEnd()
            // Cleared after the end notification, so the job stays set while listeners react.
            manager.job = null
        }
    }
}
