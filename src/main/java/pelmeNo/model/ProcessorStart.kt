package pelmeNo.model

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ProcessorStart(private val matcher: TrackMatcher) : suspend (CoroutineScope) -> Unit {
    /** The form TrackMatcher launches. */
    constructor(matcher: TrackMatcher, unused: Continuation<*>?) : this(matcher)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // The match loop runs under the image model's read lock.
        TrackMatcher.getImageModel(matcher).withReadLock(MatchLoop(matcher))
        // The finished job is cleared on the main thread
        withContext(Dispatchers.Main) {
            ProcessorCancel(matcher).run()
        }
    }
}
