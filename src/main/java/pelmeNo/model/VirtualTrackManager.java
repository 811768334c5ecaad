package pelmeNo.model;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.locks.Lock;

import event.Event;
import event.EventParams;
import pelmeNo.PelmeNo;
import pelmeNo.i18n.Messages;
import pelmeNo.model.data.Photo;
import pelmeNo.model.data.Track;

/**
 * Manages the virtual track built from photo positions.
 *
 * <p>Holds the photos that supply the virtual track points, a user-adjustable time offset,
 * an enable flag, and the index of the current virtual track in {@link TrackModel}'s track list.
 */
public final class VirtualTrackManager {
    private final TrackModel trackModel;

    /**
     * Read for every point that AddPointsLambda builds, possibly on a background job; being
     * volatile, a new offset is seen there without a lock.
     */
    private volatile long timeOffset;

    /** Index of the current virtual track in the track list; -1 = none. */
    private int trackIndex = -1;

    private boolean enabled;

    /** Photos whose GPS data is used as virtual track points. */
    private Photo[] points = new Photo[0];

    public VirtualTrackManager(TrackModel trackModel) {
        this.trackModel = trackModel;
    }

    public final long getTimeOffset() {
        return timeOffset;
    }

    public final void setTimeOffset(long v) {
        timeOffset = v;
    }

    public final int getTrackIndex() {
        return trackIndex;
    }

    public final void setTrackIndex(int idx) {
        trackIndex = idx;
    }

    /** The time correction changed: the virtual track is rebuilt with it. */
    public final void offsetChanged(long v) {
        setTimeOffset(v);
        restartIfEnabled();
    }

    /** The current virtual track, or null. */
    public final Track getCurrentTrack() {
        return findCurrentTrack();
    }

    private Track findCurrentTrack() {
        // Looks up the track at trackIndex under the model's read lock; callers treat a null
        // result as no current virtual track.
        Lock lock = TrackModel.getTrackLock(trackModel).readLock();
        lock.lock();
        try {
            return TrackModel.getTracksById(trackModel).get(trackIndex);
        } finally {
            lock.unlock();
        }
    }

    /** Turns the virtual track on or off. Turning it off removes the track; turning it on rebuilds it. */
    public final void setEnabled(boolean v) {
        // An unchanged flag returns here, so repeated calls neither remove nor rebuild the track.
        if (v == enabled) return;
        enabled = v;
        if (!v) {
            releaseTrack();
        } else {
            scheduleRebuild();
        }
    }

    /**
     * Replaces the photos. An empty array removes the virtual track; otherwise the track is
     * rebuilt if enabled. No-op if unchanged.
     */
    public final void setPoints(Photo[] value) {
        // Arrays.equals compares element by element, so a new array holding the same photos in the
        // same order counts as unchanged and starts no rebuild.
        if (Arrays.equals(value, points)) return;
        points = value;
        if (points.length == 0) {
            releaseTrack();
        } else {
            scheduleRebuild();
        }
    }

    /** Clears all photos, which removes the virtual track. */
    public final void clearPoints() {
        setPoints(new Photo[0]);
    }

    /** Rebuilds the virtual track if enabled and photos exist. */
    public final void restartIfEnabled() {
        if (enabled) scheduleRebuild();
    }

    /** Starts a rebuild of the current points if enabled and points exist. */
    private void scheduleRebuild() {
        if (enabled && !(points.length == 0)) {
            launchRebuild(points);
        }
    }

    private void launchRebuild(Photo[] newPoints) {
        // Only one model job runs at a time; while one is set this request is dropped, not queued.
        if (trackModel.hasJob()) return;
        // With fewer than two photos no job starts and any existing virtual track is removed
        // instead.
        if (newPoints.length <= 1) {
            releaseTrack();
            return;
        }
        trackModel.setJob(kotlinx.coroutines.BuildersKt.launch(PelmeNo.INSTANCE.getDefaultScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                kotlinx.coroutines.CoroutineStart.DEFAULT, new VirtualTrackBuildJob(trackModel, this, newPoints, null)));
    }

    private void releaseTrack() {
        // Resetting to -1 keeps trackIndex from ever pointing at a removed track.
        if (trackIndex >= 0) trackModel.removeTrack(trackIndex);
        trackIndex = -1;
    }

    /**
     * Saves the current virtual track to {@code saveFile} in the background. Fires an error
     * event if the track is missing or empty.
     */
    public final void saveVirtualTrack(File saveFile) {
        Track track = findCurrentTrack();
        // A missing track and a track with no points both report the same localized error and skip
        // the save.
        if (track == null || track.getPointCount() == 0) {
            Event.COMPANION.fire("ErrMsg",
                    new EventParams().put("Message",
                            Messages.INSTANCE.getString("AppModel.emptyVirtualTrack")));
            return;
        }
        Event.COMPANION.fire("startSaveVirtual");
        kotlinx.coroutines.BuildersKt.launch(PelmeNo.INSTANCE.getDefaultScope(), kotlinx.coroutines.Dispatchers.getIO(),
                kotlinx.coroutines.CoroutineStart.DEFAULT, new GpxSaveJob(saveFile, track, this, null));
    }

    /**
     * Turns the current virtual track into a regular track with the given file, name and the
     * next track color, removes the virtual track and adds the new one.
     */
    private Track promoteVirtualTrack(File saveFile, String trackName) {
        // Returns null and changes nothing while a model job runs or when there is no current
        // virtual track.
        if (trackModel.hasJob()) return null;
        Track original = findCurrentTrack();
        if (original == null) return null;
        // The virtual track is removed before promotion, so the color index below uses the reduced
        // track count.
        releaseTrack();

        Lock lock = TrackModel.getTrackLock(trackModel).readLock();
        lock.lock();
        Track newTrack;
        try {
            // Colors cycle by track count: with 5 tracks and 4 colors the new track gets color 5 %
            // 4 = 1.
            newTrack = original.promoteToTrack(saveFile, trackName,
                    TrackModel.getTrackColors()[TrackModel.getTracksById(trackModel).size() % TrackModel.getTrackColors().length]);
        } finally {
            lock.unlock();
        }

        TrackModel.addTrack(trackModel, newTrack);
        AsyncWorker.Companion.getModel().onTrackAdded(newTrack);
        return newTrack;
    }

    /**
     * Static bridge so code outside this class can reach the private lookup.
     */
    public static final Track access$findCurrentTrack(VirtualTrackManager manager) {
        return manager.findCurrentTrack();
    }

    public static final Track promoteVirtualTrack(VirtualTrackManager manager, File saveFile, String trackName) {
        return manager.promoteVirtualTrack(saveFile, trackName);
    }
}
