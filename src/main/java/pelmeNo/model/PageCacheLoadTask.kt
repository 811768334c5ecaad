package pelmeNo.model

import kotlinx.coroutines.CoroutineScope

internal class PageCacheLoadTask(
    private val pageCache: PhotoModel,
    private val pageIndex: Int,
) {
    /**
     * Refreshes this page's image first, so the restart of the matching follows that refresh.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        pageCache.refreshImage(pageIndex)
        pageCache.notifyTrackSelectionChanged()
    }
}
