package pelmeNo.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pelmeNo.PelmeNo

/**
 * Body of the track-list load job.
 *
 * Starts the queue processing in the application scope unless it is already running, and
 * clears the job handle on the main dispatcher once done.
 */
internal class TrackListLoader(
    private val loader: QrTimeDecoder,
) {
    fun run() {
        // Skips the launch while a queue run is active, so only one runs at a time.
        if (!loader.isRunning) {
            // Reset before launching so a previous cancel does not stop the new run.
            loader.isCancelled = false
            loader.job =
                PelmeNo.INSTANCE.defaultScope.launch {
                    loader.runProcessQueue()
                    withContext(Dispatchers.Main) { loader.job = null }
                }
        }
    }
}
