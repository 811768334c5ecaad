package pelmeNo.view

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pelmeNo.model.data.Photo
import pelmeNo.service.ThumbBuilder
import pelmeNo.view.comp.PhotoPreviewWindow

/**
 * Returns without showing anything when ThumbBuilder.loadImage gives null.
 */
internal suspend fun loadAndShowImage(photo: Photo, owner: MainFrame) {
    // load the image of the photo
    val image = ThumbBuilder.loadImage(photo, true)
        ?: return
    // show the image in a preview window
    withContext(Dispatchers.Main) {
        PhotoPreviewWindow(image, owner, photo).setVisible(true)
    }
}
