/*
 * A single shared model ties the photo store, the track store, the track matcher and the
 * background queues for QR decoding, saving, cleaning and resetting to the event bus on
 * Event.COMPANION. Most public calls return at once and launch a coroutine in the application's
 * main scope, which then fires a named event. Long jobs are bracketed by beginWork and endWork,
 * which share the pendingCount counter. beginWork stops matching, and endWork restarts it only
 * when the count comes back to zero, so matching never runs while photos or tracks are changing.
 * The init block hands this object to the bus under the names of the event handlers below.
 */
package pelmeNo.model

import event.Event
import event.EventParams
import event.annotation.EventHandler
import event.annotation.EventParam
import event.annotation.Param
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pelmeNo.PelmeNo
import pelmeNo.model.data.Photo
import pelmeNo.model.data.Track
import pelmeNo.model.data.TrackPoint

/**
 * The constructor is private, so the companion's instance is the one model everyone shares.
 */
class PhotoModel private constructor() {
    companion object {
        /**
         * It is created when the companion loads, which also runs the init block.
         */
        @JvmField val instance = PhotoModel()

        @JvmStatic
        fun getInstance(): PhotoModel = instance

        @JvmStatic
        fun getImageCache(model: PhotoModel): ImageModel = model.imageCache
    }

    private val imageCache = ImageModel()
    private val trackStore = TrackModel()
    /**
     * The matcher reads photos and tracks from both stores, and the clean and reset queues drive
     * it.
     */
    private val processor = TrackMatcher(imageCache, trackStore)

    private val qrDecoder = QrTimeDecoder()
    private val saveTask = SaveTask()
    private val cleanTask = CleanTask(processor)
    private val resetTask = ResetTask(processor)

    // Number of running jobs; matching restarts only when it drops to zero
    private val pendingCount = AtomicInteger(0)

    init {
        // Each name matches an @EventHandler name declared below.
        Event.COMPANION.dispatch("TimeOffset", this)
        Event.COMPANION.dispatch("tracksSelChange", this)
        Event.COMPANION.dispatch("ImageRemoved", this)
    }

    /**
     * Every worker is cancelled and awaited before its store is emptied, so no job can write into
     * a store after it is cleared. The counter goes back to zero only after all of them have
     * stopped.
     */
    private suspend fun resetAll() {
        imageCache.cancelAndAwait()
        imageCache.clearAll()
        Event.COMPANION.fire("imagesCleared")
        trackStore.cancelAndAwait()
        trackStore.clear()
        Event.COMPANION.fire("tracksCleared")

        processor.cancelAndAwait()
        qrDecoder.cancelAndAwait()
        qrDecoder.clearPending()
        saveTask.cancelAndAwait()
        cleanTask.cancelAndAwait()
        resetTask.cancelAndAwait()

        pendingCount.set(0)
    }

    fun loadPath(arg: String) {
        val file = File(arg)
        // Missing paths and directories are ignored, and only a plain file reaches the track
        // store.
        if (!file.exists()) return

        if (!file.isDirectory) {
            trackStore.loadFile(file)
        }
    }

    @EventHandler(name = "TimeOffset")
    fun setTimeOffset(@EventParam(name = "TimeOffset") timeOffset: Int) {
        PelmeNo.INSTANCE.mainScope.launch {
            applyTimeOffset(timeOffset)
        }
    }

    fun scanDirectories(directories: String, isEmpty: Boolean) {
        PelmeNo.INSTANCE.mainScope.launch {
            scanDirectoriesTask(directories, isEmpty)
        }
    }

    fun clearCache() {
        // Passing null sends an update that names no particular photo.
        processImage(null)
    }

    fun <T> runCached(action: () -> T): T {
        // The action runs under the image store's read lock, and its result is returned to the
        // caller.
        return imageCache.withReadLock(action)
    }

    suspend fun notifyImageFolderStart() {
        beginWork()
        Event.COMPANION.fire("ImgFolderStart")
    }

    fun scanFolder(dir: File) {
        PelmeNo.INSTANCE.mainScope.launch {
            scanFolderTask(dir)
        }
    }

    fun runProcess(size: Int) {
        PelmeNo.INSTANCE.mainScope.launch {
            processFilesTask(size)
        }
    }

    fun addImage(bean: Photo) {
        // The photo joins the QR decoder's queue right away, before the launched NewImage event
        // fires.
        qrDecoder.enqueue(bean)

        PelmeNo.INSTANCE.mainScope.launch {
            addImageTask(bean)
        }
    }

    suspend fun notifyImageFolderEnd() {
        endWork()
        Event.COMPANION.fire("ImgFolderEnd")
        // Ending a folder also closes the file pass, with processType 1.
        Event.COMPANION.fire("FileProcessEnd", EventParams().put("processType", 1))
    }

    fun iterateImages(): MutableIterator<Photo> {
        return imageCache.iterator()
    }

    fun saveImage(imageBean: Photo?) {
        saveTask.enqueue(imageBean)
    }

    /** A photo deleted from the image list leaves the model too, so later saves skip it. */
    @EventHandler("ImageRemoved")
    fun onImageRemoved(@Param @EventParam("ImageBean") bean: Photo) {
        imageCache.remove(bean)
        // Posted, so the views have let the photo go before they count what is left to save
        processImage()
    }

    fun cleanImage(bean: Photo?) {
        cleanTask.enqueue(bean)
    }

    fun resetImage(bean: Photo?) {
        resetTask.enqueue(bean)
    }

    suspend fun notifyImgProcessStart() {
        beginWork()
        Event.COMPANION.fire("ImgProcessStart")
    }

    suspend fun notifyFileProcessStart() {
        beginWork()
        Event.COMPANION.fire(
            "FileProcessStart",
            EventParams().put("FileCount", imageCache.size())
        )
    }

    /**
     * With no argument, bean is null, as in clearCache.
     */
    fun processImage(bean: Photo? = null) {
        PelmeNo.INSTANCE.mainScope.launch {
            processImageTask(bean)
        }
    }

    fun endImageProcess(processType: Int) {
        PelmeNo.INSTANCE.mainScope.launch {
            imageProcessEndTask(processType)
        }
    }

    suspend fun notifyImgProcessEnd(num: Int) {
        endWork()
        Event.COMPANION.fire("ImgProcessEnd", EventParams().put("processType", num))
    }

    suspend fun notifyFileProcessEnd(processType: Int) {
        endWork()
        Event.COMPANION.fire("FileProcessEnd", EventParams().put("processType", processType))
    }

    fun loadGpsFile(gpsFile: File) {
        trackStore.loadFile(gpsFile)
    }

    fun clearTracks() {
        trackStore.clear()
    }

    fun getTrackCount(): Int {
        return trackStore.countPoints()
    }

    fun getTrackPoints(track: Track): List<TrackPoint> {
        return trackStore.getPoints(track)
    }

    fun removeTrackSafely(track: Track) {
        trackStore.removeTrackSafely(track.id)
    }

    fun getTracks(): MutableIterator<Track> {
        return trackStore.iterateTracks()
    }

    @EventHandler(name = "tracksSelChange")
    fun onTrackSelectionChange(@EventParam(name = "trackBean") track: Track) {
        // require throws IllegalArgumentException, so a virtual track stops here before any id is
        // touched.
        require(!track.isVirtual) { "BUG: The track is virtual" }

        val id = track.id
        // A track that is visible again must still be in the hidden set. Its matching then
        // restarts through the beginWork and endWork pair.
        if (track.isVisible) {
            val success = trackStore.hiddenTrackIds.remove(id)
            require(success) { "BUG: Track is not unselected" }

            PelmeNo.INSTANCE.mainScope.launch {
                notifyTrackSelectionChanged()
            }
        } else {
            // Hiding only adds the id, so adding an id that is already hidden changes nothing.
            trackStore.hiddenTrackIds.add(id)
            // Hiding a track clears its matches at once, without going through the main scope.
            refreshImage(id)
        }
    }

    fun <T> runLocked(action: () -> T) {
        // Unlike runCached, the action's result is thrown away.
        trackStore.withReadLock(action)
    }

    internal fun refreshImage(id: Int) {
        // Matches for the track are cleared while the image read lock is held, and only then are
        // the views told.
        runCached { processor.clearMatches(id) }

        Event.COMPANION.fire("ImageUpdate")
    }

    suspend fun notifyGpsTracksStart(file: File?) {
        beginWork()
        Event.COMPANION.fire("GPSTracksStart", EventParams().put("file", file))
    }

    fun addTrack(bean: Track) {
        // With Main.immediate, a caller already on the main thread gets newTrack fired at once
        // instead of queued behind other work.
        PelmeNo.INSTANCE.mainScope.launch(Dispatchers.Main.immediate) {
            notifyNewTrack(bean)
        }
    }

    suspend fun notifyGpsFileDone() {
        endWork()
        Event.COMPANION.fire(
            "GPSFileDone",
            EventParams().put("TrackPointsCount", trackStore.countPoints())
        )
    }

    fun reportFileError(format: String, file: String) {
        PelmeNo.INSTANCE.mainScope.launch {
            reportFileErrorTask(format, file)
        }
    }

    fun removeTrack(track: Track) {
        // Listeners hear of the removal before the track's matches are cleared.
        Event.COMPANION.fire("trackRemoved", EventParams().put("trackBean", track))
        refreshImage(track.id)
    }

    fun notifyTrackUpdated(bean: Track) {
        // Only virtual tracks may be reported as updated.
        if (!bean.isVirtual) throw IllegalArgumentException("BUG: Updated track is not virtual")
        Event.COMPANION.fire("trackUpdated", EventParams().put("trackBean", bean))
    }

    fun selectImages(selected: Array<Photo>) {
        // The observer gets the selection before the listeners hear of it.
        trackStore.trackObserver.setPoints(selected)

        Event.COMPANION.fire("ImagesSelected", EventParams().put("ImageBeanList", selected))
    }

    fun setSelectionEnabled(enabled: Boolean) {
        trackStore.trackObserver.setEnabled(enabled)
    }

    fun saveGpsFile(saveFile: File) {
        trackStore.trackObserver.saveVirtualTrack(saveFile)
    }

    fun clearImageSelection() {
        trackStore.trackObserver.clearPoints()
    }

    private suspend fun beginWork() {
        // The count goes up before matching is cancelled, so an endWork running alongside sees a
        // job still open and does not restart.
        pendingCount.incrementAndGet()
        processor.cancelAndAwait()
    }

    private suspend fun endWork() {
        // Example: two jobs begin and the count is 2. The first ends and leaves 1, so matching
        // stays off. The second ends and leaves 0, so matching starts.
        pendingCount.decrementAndGet()
        finishIfIdle()
    }

    private suspend fun finishIfIdle() {
        if (pendingCount.get() != 0) return
        // Waiting here can suspend, so the count is read a second time below.
        processor.cancelAndAwait()
        // Another job may have started while waiting
        if (pendingCount.get() == 0) {
            processor.startMatching()
        }
    }

    fun runTrackTask(int: Int) {
        PelmeNo.INSTANCE.mainScope.launch {
            notifyTimeOffsetDetect(int)
        }
    }

    /** Opens a track file given on the command line or by a second instance. */
    fun open(arg: String) = loadPath(arg)

    private suspend fun applyTimeOffset(seconds: Int) {
        beginWork()
        // What the previous correction matched is put back first, as for a removed track, and then
        // matched again; positions placed by hand or read from the file stay.
        runCached {
            // Photos are walked under the image read lock, so the set cannot change during the
            // loop.
            for (photo in iterateImages()) {
                // Photos edited by hand and photos with no position are skipped.
                if (!photo.isGeoEdited && photo.hasPosition()) {
                    photo.revertPosition()
                    processImage(photo)
                }
            }
        }
        // The new offset is applied only after the old matches are reverted. endWork then restarts
        // matching with it.
        processor.seek(seconds)
        endWork()
    }

    private suspend fun scanDirectoriesTask(directories: String, recursive: Boolean) {
        // Everything is stopped and cleared before the new folders load.
        resetAll()
        // The caller's isEmpty flag is passed to load unchanged.
        imageCache.load(directories, recursive)
    }

    private fun scanFolderTask(dir: File) {
        Event.COMPANION.fire("ImageSearchDirectory", EventParams().put("directory", dir.path))
    }

    private fun processFilesTask(size: Int) {
        Event.COMPANION.fire("FileProcessStart", EventParams().put("FileCount", size))
    }

    private fun addImageTask(bean: Photo) {
        Event.COMPANION.fire("NewImage", bean.observers)
    }

    /**
     * A sender is built and invoked at once on the launched coroutine.
     */
    private fun processImageTask(bean: Photo?) = ImageUpdateSender(bean)()

    private fun imageProcessEndTask(processType: Int) {
        Event.COMPANION.fire("fileProcessed", EventParams().put("processType", processType))
    }

    internal suspend fun notifyTrackSelectionChanged() {
        // With no work in between, this stops matching and restarts it if no other job is open.
        beginWork()
        endWork()
    }

    private fun notifyNewTrack(bean: Track) {
        Event.COMPANION.fire("newTrack", EventParams().put("trackBean", bean))
    }

    private fun reportFileErrorTask(format: String, file: String) {
        // The file name fills the format string's only placeholder.
        Event.COMPANION.fire("GPSFileNone", EventParams().put("Message", String.format(format, file)))
    }

    private fun notifyTimeOffsetDetect(seconds: Int) {
        Event.COMPANION.fire("TimeOffsetDetect", EventParams().put("TimeOffset", seconds))
    }

    // Facade calls of EventDispatcher
    fun cancelLoad() {
        // Image loading and the save, clean and reset queues are stopped. Track loading and the QR
        // decoder keep running.
        imageCache.cancel()
        saveTask.cancel()
        cleanTask.cancel()
        resetTask.cancel()
    }

    /**
     * Only the track store's loading is cancelled here.
     */
    fun stopGpsLoad() = trackStore.cancel()

    fun notifyChanged() = trackStore.trackObserver.restartIfEnabled()

    // Names the workers call
    fun notifyFileStart(dir: File) = scanFolder(dir)

    fun setTotal(size: Int) = runProcess(size)

    /**
     * advance and runImageProcess do the same thing, and each fires fileProcessed with the given
     * type.
     */
    fun advance(processType: Int) = endImageProcess(processType)

    fun runImageProcess(processType: Int) = endImageProcess(processType)

    fun imageLoaded(bean: Photo) = addImage(bean)

    fun beanChanged(bean: Photo) = processImage(bean)

    fun setOffset(seconds: Int) = runTrackTask(seconds)

    /**
     * The action's result is returned under the image read lock.
     */
    fun post(action: () -> Any?) = runCached(action)

    fun pendingBeans(): MutableIterator<Photo> = iterateImages()

    fun onTrackAdded(track: Track) = addTrack(track)
}
