package pelmeNo.view

import kotlinx.coroutines.CoroutineScope
import pelmeNo.model.data.Photo

internal class SortedInsertTask(
    private val owner: ImageListModel,
    private val item: Photo,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Assumes beans is sorted; a negative result means absent, so nothing is notified.
        val index = owner.beans.binarySearch(item)
        if (index >= 0) {
            owner.notifyContentsChanged(scope, index, index)
        }
    }
}
