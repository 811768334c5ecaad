package pelmeNo.model

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Body of the job QrTimeDecoder launches for a queued photo: starts the QR loop through
 * [QrQueueRunner] unless it runs already.
 */
internal class QrLoopStarter(private val decoder: QrTimeDecoder) : suspend (CoroutineScope) -> Unit {
    /** The form QrTimeDecoder launches. */
    constructor(decoder: QrTimeDecoder, unused: Continuation<*>?) : this(decoder)

    override suspend fun invoke(scope: CoroutineScope) = QrQueueRunner(decoder).run()
}
