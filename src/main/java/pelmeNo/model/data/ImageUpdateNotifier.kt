package pelmeNo.model.data

import event.Event

internal class ImageUpdateNotifier(
    private val image: Photo,
) {
    operator fun invoke() {
        // The image is never null here, so its observers are always passed.
        Event.logFire("ImageUpdate", image.observers)
    }
}
