package pelmeNo.model

import kotlinx.coroutines.CoroutineScope

internal class PageCacheRefreshTask(
    private val pageCache: PhotoModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Unlike the load task, no page image is refreshed first; only the matching restarts.
        pageCache.notifyTrackSelectionChanged()
    }
}
