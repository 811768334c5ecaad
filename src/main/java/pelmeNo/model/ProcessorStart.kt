package pelmeNo.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ProcessorStart(private val matcher: TrackMatcher) {
    suspend fun run() {
        // Only the MatchLoop construction happens under the image model's read lock.
        matcher.imageModel.withReadLock { MatchLoop(matcher) }
        // The finished job is cleared on the main thread
        withContext(Dispatchers.Main) {
            ProcessorCancel(matcher).run()
        }
    }
}
