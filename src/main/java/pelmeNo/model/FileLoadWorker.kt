package pelmeNo.model

import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Body of the coroutine that loads a GPS-log file from disk.
 *
 * The real work belongs to the model ([PhotoModel.loadGpsFile]).
 */
internal class FileLoadWorker(
    private val file: File,
) : suspend (CoroutineScope) -> Unit {
    /** The form ImageModel launches. */
    constructor(file: File, unused: Continuation<*>?) : this(file)

    override suspend fun invoke(scope: CoroutineScope) = run()

    fun run() {
        // Runs on the caller's thread, with no dispatcher switch.
        PhotoModel.instance.loadGpsFile(file)
    }
}
