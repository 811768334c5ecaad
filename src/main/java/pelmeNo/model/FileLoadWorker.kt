package pelmeNo.model

import java.io.File

/**
 * Body of the coroutine that loads a GPS-log file from disk.
 *
 * The real work belongs to the model ([PhotoModel.loadGpsFile]).
 */
internal class FileLoadWorker(
    private val file: File,
) {
    fun run() {
        // Runs on the caller's thread, with no dispatcher switch.
        PhotoModel.instance.loadGpsFile(file)
    }
}
