/*
 * Builds a photo's thumbnail, stores it in the photo's cache, clears its loading flag, then fires
 * "thumbReady" with the photo's observers.
 */
package pelmeNo.model.data

import event.Event
import pelmeNo.service.ThumbBuilder
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

internal class ThumbnailGenerator(
    private val image: Photo,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : (CoroutineScope, Continuation<in Unit>) -> Any? {
    /** The launchable form: runs the body and completes at once. */
    override fun invoke(scope: CoroutineScope, completion: Continuation<in Unit>): Any? = invoke()

    operator fun invoke() {
        // The build runs before the lock is taken, so the lock is held only for the two updates
        // below.
        val bufferedThumb = ThumbBuilder.getThumbnail(image)
        synchronized(Photo.getThumbnailCache(image), {
            Photo.setThumbnailLoading(image, false)
            Photo.getThumbnailCache(image).value = Thumbnail(bufferedThumb)
        })
        Event.COMPANION.fire("thumbReady", image.observers)
    }
}
