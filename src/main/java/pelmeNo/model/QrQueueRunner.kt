package pelmeNo.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pelmeNo.PelmeNo

/**
 * Body of the QR queue job.
 *
 * Starts the queue processing in the application scope unless it is already running, and
 * clears the job handle on the main dispatcher once done.
 */
internal class QrQueueRunner(
    private val decoder: QrTimeDecoder,
) {
    fun run() {
        // Skips the launch while a queue run is active, so only one runs at a time.
        if (!decoder.isRunning) {
            // Reset before launching so a previous cancel does not stop the new run.
            decoder.isCancelled = false
            decoder.job =
                PelmeNo.INSTANCE.defaultScope.launch {
                    decoder.runProcessQueue()
                    withContext(Dispatchers.Main) { decoder.job = null }
                }
        }
    }
}
