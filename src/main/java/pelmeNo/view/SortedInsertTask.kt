/*
 * Reports a one-item contents change at a photo's index in the owner's list, using binary search
 * to find that index.
 */
package pelmeNo.view

import kotlinx.coroutines.CoroutineScope
import pelmeNo.model.data.Photo

internal class SortedInsertTask(
    private val owner: ImageListModel,
    private val item: Photo,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val index = ImageListModel.getBeans(owner).binarySearch(item)
        // A negative result means the photo is absent. The search assumes the list is sorted.
        if (index >= 0) {
            ImageListModel.notifyContentsChanged(owner, scope, index, index)
        }
    }
}
