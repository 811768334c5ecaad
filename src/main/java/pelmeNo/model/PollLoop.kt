package pelmeNo.model

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.yield

// Waits until the worker has no job, then resumes the waiting caller
internal class PollLoop(
    private val worker: AsyncWorker,
    private val continuation: Continuation<Unit>
) : suspend (CoroutineScope) -> Unit {
    /** The form AsyncWorker launches. */
    constructor(worker: AsyncWorker, continuation: Continuation<Unit>, unused: Continuation<*>?) : this(worker, continuation)

    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * Yields rather than blocks, so other coroutines on this dispatcher keep running.
     */
    suspend fun run() {
        while (worker.hasJob()) yield()
        continuation.resume(Unit)
    }
}
