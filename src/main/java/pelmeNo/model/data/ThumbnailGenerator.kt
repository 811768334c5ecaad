package pelmeNo.model.data

import event.Event
import pelmeNo.service.ThumbBuilder

internal class ThumbnailGenerator(
    private val image: Photo,
) {
    operator fun invoke() {
        // Built outside the lock; only the flag and cache update are held together.
        val bufferedThumb = ThumbBuilder.getThumbnail(image)
        synchronized(image.thumbnailCache, {
            image.isThumbLoading = false
            image.thumbnailCache.value = Thumbnail(bufferedThumb)
        })
        Event.logFire("thumbReady", image.observers)
    }
}
