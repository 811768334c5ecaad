package pelmeNo.model

import event.EventManager
import event.EventParams
import event.annotation.EventHandler
import event.annotation.EventParam
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pelmeNo.PelmeNo
import pelmeNo.model.data.Photo
import pelmeNo.model.data.Track
import pelmeNo.model.data.TrackPoint

/**
 * Singleton with a private constructor. The instance, and its event registrations, are created the
 * first time the companion object is touched.
 */
class PhotoModel private constructor() {
    companion object {
        private val instance = PhotoModel()

        fun getInstance(): PhotoModel = instance
    }

    private val imageCache = ImageModel()
    private val trackStore = TrackModel()
    private val processor = TrackMatcher(imageCache, trackStore)

    private val gpsStore = QrTimeDecoder()
    private val selection = StripMetadataTask()
    private val exporter = ApplyMatchTask(processor)
    private val cleaner = BeanSaveTask(processor)

    // Number of running jobs; matching restarts only when it drops to zero
    private val pendingCount = AtomicInteger(0)

    init {
        EventManager.register("TimeOffset", this)
        EventManager.register("tracksSelChange", this)
    }

    /**
     * Images are cleared before tracks, and each store fires its event once it is cleared. The
     * pending counter is zeroed only after every worker has been reset.
     */
    private suspend fun resetAll() {
        imageCache.clearAll()
        imageCache.reset()
        EventManager.fire("imagesCleared")
        trackStore.clear()
        trackStore.reset()
        EventManager.fire("tracksCleared")

        processor.beginWork()
        gpsStore.processQueue()
        gpsStore.clearPending()
        selection.stripMetadata()
        exporter.execute()
        cleaner.save()

        pendingCount.set(0)
    }

    /**
     * A missing path or a directory is ignored. Only a plain file reaches the track store.
     */
    fun loadPath(arg: String) {
        val file = File(arg)
        if (!file.exists()) return

        if (!file.isDirectory) {
            trackStore.loadFile(file)
        }
    }

    @EventHandler(name = "TimeOffset")
    fun setTimeOffset(@EventParam(name = "TimeOffset") timeOffset: Int) {
        PelmeNo.ioScope.launch {
            applyTimeOffset(timeOffset)
        }
    }

    fun scanDirectories(directories: String, isEmpty: Boolean) {
        PelmeNo.ioScope.launch {
            scanDirectoriesTask(directories, isEmpty)
        }
    }

    fun clearCache() {
        imageCache.clearCache()
    }

    fun <T> runCached(action: () -> T): T {
        return imageCache.withReadLock(action)
    }

    suspend fun notifyImageFolderStart() {
        beginWork()
        EventManager.fire("ImgFolderStart")
    }

    fun scanFolder(dir: File) {
        PelmeNo.ioScope.launch {
            scanFolderTask(dir)
        }
    }

    fun runProcess(size: Int) {
        PelmeNo.ioScope.launch {
            processFilesTask(size)
        }
    }

    fun addImage(bean: Photo) {
        gpsStore.addImage(bean)

        PelmeNo.ioScope.launch {
            addImageTask(bean)
        }
    }

    suspend fun notifyImageFolderEnd() {
        endWork()
        EventManager.fire("ImgFolderEnd")
        // Ends the folder scan and also logs FileProcessEnd with processType 1.
        EventManager.logFire("FileProcessEnd", EventParams().put("processType", 1))
    }

    fun iterateImages(): MutableIterator<Photo> {
        return imageCache.iterator()
    }

    fun removeImage(imageBean: Photo) {
        selection.removeImage(imageBean)
    }

    fun updateImage(bean: Photo) {
        exporter.updateImage(bean)
    }

    fun deleteImage(bean: Photo) {
        cleaner.deleteImage(bean)
    }

    suspend fun notifyImgProcessStart() {
        beginWork()
        EventManager.fire("ImgProcessStart")
    }

    suspend fun notifyFileProcessStart() {
        beginWork()
        EventManager.logFire(
            "FileProcessStart",
            EventParams().put("FileCount", imageCache.size())
        )
    }

    fun processImage(bean: Photo? = null) {
        PelmeNo.ioScope.launch {
            processImageTask(bean)
        }
    }

    fun endImageProcess(processType: Int) {
        PelmeNo.ioScope.launch {
            imageProcessEndTask(processType)
        }
    }

    suspend fun notifyImgProcessEnd(num: Int) {
        endWork()
        EventManager.logFire("ImgProcessEnd", EventParams().put("processType", num))
    }

    suspend fun notifyFileProcessEnd(processType: Int) {
        endWork()
        EventManager.logFire("FileProcessEnd", EventParams().put("processType", processType))
    }

    fun loadGpsFile(gpsFile: File) {
        trackStore.loadFile(gpsFile)
    }

    fun clearTracks() {
        trackStore.clearTracks()
    }

    fun getTrackCount(): Int {
        return trackStore.trackCount()
    }

    fun getTrackPoints(track: Track): List<TrackPoint> {
        return trackStore.getPoints(track)
    }

    fun selectTrack(track: Track) {
        trackStore.selectTrack(track.id)
    }

    fun getTracks(): MutableIterator<Track> {
        return trackStore.iterateTracks()
    }

    /**
     * Virtual tracks are rejected. Showing a track requires its id to be in hiddenTrackIds, so two
     * show events for the same id fail the second require.
     */
    @EventHandler(name = "tracksSelChange")
    fun onTrackSelectionChange(@EventParam(name = "trackBean") track: Track) {
        require(!track.isVirtual) { "BUG: The track is virtual" }

        val id = track.id
        if (track.isVisible) {
            val success = trackStore.hiddenTrackIds.remove(id)
            require(success) { "BUG: Track is not unselected" }

            PelmeNo.ioScope.launch {
                notifyTrackSelectionChanged()
            }
        } else {
            trackStore.hiddenTrackIds.add(id)
            // Hiding a track clears its matches at once, without going through the io scope.
            refreshImage(id)
        }
    }

    /**
     * Unlike runCached, this discards the action's result.
     */
    fun <T> runLocked(action: () -> T) {
        trackStore.withReadLock(action)
    }

    private fun refreshImage(id: Int) {
        // Matches are cleared while the image cache read lock is held, and ImageUpdate fires after
        // the lock is released.
        runCached { processor.clearMatches(id) }

        EventManager.fire("ImageUpdate")
    }

    suspend fun notifyGpsTracksStart(file: File) {
        beginWork()
        EventManager.logFire("GPSTracksStart", EventParams().put("file", file))
    }

    fun addTrack(bean: Track) {
        // Main.immediate runs notifyNewTrack right away when the caller is already on the main
        // thread; otherwise it is posted there.
        PelmeNo.ioScope.launch(Dispatchers.Main.immediate) {
            notifyNewTrack(bean)
        }
    }

    suspend fun notifyGpsFileDone() {
        endWork()
        EventManager.logFire(
            "GPSFileDone",
            EventParams().put("TrackPointsCount", trackStore.trackCount())
        )
    }

    fun exportFile(format: String, file: String) {
        PelmeNo.ioScope.launch {
            exportFileTask(format, file)
        }
    }

    fun removeTrack(track: Track) {
        // The removal event fires before the track's matches are cleared.
        EventManager.logFire("trackRemoved", EventParams().put("trackBean", track))
        refreshImage(track.id)
    }

    fun notifyTrackUpdated(bean: Track) {
        // Only virtual tracks may be reported here; onTrackSelectionChange accepts only
        // non-virtual ones.
        if (!bean.isVirtual) throw IllegalArgumentException("BUG: Updated track is not virtual")
        EventManager.logFire("trackUpdated", EventParams().put("trackBean", bean))
    }

    fun selectImages(selected: Array<Photo>) {
        trackStore.imageSelection.selectImages(selected)

        EventManager.logFire("ImagesSelected", EventParams().put("ImageBeanList", selected))
    }

    fun setSelectionEnabled(enabled: Boolean) {
        trackStore.imageSelection.setSelectionEnabled(enabled)
    }

    fun saveGpsFile(saveFile: File) {
        trackStore.imageSelection.saveGpsFile(saveFile)
    }

    fun clearImageSelection() {
        trackStore.imageSelection.clearImageSelection()
    }

    private suspend fun beginWork() {
        // The count goes up before the processor is told, so a concurrent finishIfIdle already
        // sees this job.
        pendingCount.incrementAndGet()
        processor.beginWork()
    }

    private suspend fun endWork() {
        pendingCount.decrementAndGet()
        finishIfIdle()
    }

    /**
     * Finishes only when no job is counted. Example: two jobs start, giving 2; the first end gives
     * 1 and returns; the second end gives 0 and finishes.
     */
    private suspend fun finishIfIdle() {
        if (pendingCount.get() != 0) return
        processor.beginWork()
        // Another job may have started while waiting
        if (pendingCount.get() == 0) {
            processor.finish()
        }
    }

    fun runTrackTask(int: Int) {
        PelmeNo.ioScope.launch {
            notifyTimeOffsetDetect(int)
        }
    }
}
