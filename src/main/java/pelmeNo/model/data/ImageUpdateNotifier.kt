/*
 * Fires "ImageUpdate" with a photo's observers, either when called directly or through the
 * coroutine-style two-argument form.
 */
package pelmeNo.model.data

import event.Event
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

internal class ImageUpdateNotifier(
    private val image: Photo,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : (CoroutineScope, Continuation<in Unit>) -> Any? {
    /** The launchable form: runs the body and completes at once. */
    override fun invoke(scope: CoroutineScope, completion: Continuation<in Unit>): Any? = invoke()

    /**
     * The photo is non-null here, so observers are always passed, unlike in ImageUpdateSender.
     */
    operator fun invoke() {
        Event.COMPANION.fire("ImageUpdate", image.observers)
    }
}
