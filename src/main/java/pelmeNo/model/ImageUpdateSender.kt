/*
 * Fires the "ImageUpdate" event when invoked, passing the photo's observers only when a photo was
 * given.
 */
package pelmeNo.model

import event.Event
import pelmeNo.model.data.Photo

internal class ImageUpdateSender(
    private val image: Photo?,
) {
    operator fun invoke() {
        if (image == null) {
            Event.COMPANION.fire("ImageUpdate")
        } else {
            Event.COMPANION.fire("ImageUpdate", image.observers)
        }
    }
}
