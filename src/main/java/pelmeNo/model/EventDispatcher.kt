package pelmeNo.model

import java.io.File
import pelmeNo.model.data.Photo
import pelmeNo.model.data.Track

/**
 * The views' entry into the model: every member hands the call on to [PhotoModel], which owns the
 * image, track, matching and save workers.
 */
object EventDispatcher {
    @JvmStatic
    fun getInstance(): EventDispatcher = this

    @JvmStatic
    fun getModel(): PhotoModel = PhotoModel.getInstance()

    /** Stops the folder scan, and a running save/clean/reset of all photos. */
    fun cancelLoad() = getModel().cancelLoad()

    /** Loads the photos of the folders ([dir] may hold several, separated by ';'). */
    fun loadImages(dir: String, recursive: Boolean) = getModel().scanDirectories(dir, recursive)

    fun loadGpsFile(file: File) = getModel().loadGpsFile(file)

    fun stopGpsLoad() = getModel().stopGpsLoad()

    fun getPointCount(): Int = getModel().getTrackCount()

    fun saveVirtual(file: File) = getModel().saveGpsFile(file)

    /** Runs [action] under the track lock. */
    fun <T> execute(action: () -> T) = getModel().runLocked(action)

    /** A photo was moved on the map: the virtual track is rebuilt. */
    fun notifyChanged() = getModel().notifyChanged()

    fun setVirtualLabels(enabled: Boolean) = getModel().setSelectionEnabled(enabled)

    /** Removes the track unless a load runs or it is the virtual track. */
    fun removeTrack(track: Track) = getModel().removeTrackSafely(track)

    /** Writes one photo, or all when [photo] is null. */
    fun save(photo: Photo?) = getModel().saveImage(photo)

    /** Drops the edits of one photo (all when null) and matches again. */
    fun clean(photo: Photo?) = getModel().cleanImage(photo)

    /** Goes back to the saved values of one photo (all when null) and matches again. */
    fun reset(photo: Photo?) = getModel().resetImage(photo)

    fun setSelectedImages(images: Array<Photo>) = getModel().selectImages(images)
}
