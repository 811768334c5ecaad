package pelmeNo.model;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock.ReadLock;
import java.util.concurrent.locks.ReentrantReadWriteLock.WriteLock;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import pelmeNo.PelmeNo;
import pelmeNo.config.Options;
import pelmeNo.i18n.Messages;
import pelmeNo.model.data.Track;
import pelmeNo.model.data.TrackPoint;
import pelmeNo.model.data.TrackSegment;
import pelmeNo.model.geodesy.GeoidModel;
import pelmeNo.model.unmarshall.gpx.GPX;
import pelmeNo.model.unmarshall.gpx.GPXTrk;
import pelmeNo.model.unmarshall.gpx.GPXTrkPt;
import pelmeNo.model.unmarshall.gpx.GPXTrkSeg;
import pelmeNo.model.unmarshall.kml.GXCoord;
import pelmeNo.model.unmarshall.kml.GXMultitrack;
import pelmeNo.model.unmarshall.kml.GXTrack;
import pelmeNo.model.unmarshall.kml.KML;
import pelmeNo.model.unmarshall.kml.KMLDocument;
import pelmeNo.model.unmarshall.kml.KMLFolder;
import pelmeNo.model.unmarshall.kml.KMLPlacemark;
import pelmeNo.model.unmarshall.datatype.TimeZoneHolder;

/**
 * An independent model to store GPX/KML tracks.<br>
 * This model runs separately from PhotoModel.
 * 
 */
public final class TrackModel extends AsyncWorker {

	/**
	 * TrackInterpolator has no fields, so this single shared instance serves every thread.
	 */
	private static final TrackInterpolator INTERPOLATOR = new TrackInterpolator(null);
	
	/** files to load (will be loaded asynchronously) */
	private final List<File> pendingFiles = new LinkedList<File>();
	
	/** guards tracksById and tracksByFile */
	private final ReentrantReadWriteLock trackLock = new ReentrantReadWriteLock();

	/** track list sorted asc by ID */
	private final Map<Integer, Track> tracksById = new TreeMap<Integer, Track>();

	/** track files with parsed tracks */
	private final TreeMap<File, List<Track>> tracksByFile = new TreeMap<>();

	/**
	 * Guards pointsByTrackId. Methods here release each lock before taking the next, so the three
	 * locks never need an acquisition order.
	 */
	private final ReentrantReadWriteLock pointsLock = new ReentrantReadWriteLock();

	/** sorted track points by track ID */
	private final Map<Integer, List<TrackPoint>> pointsByTrackId = new TreeMap<>();

	/**
	 * Guards datesByTrackId, which findPointAt reads for every lookup.
	 */
	private final ReentrantReadWriteLock datesLock = new ReentrantReadWriteLock();
	
	/** track points keyed by timestamp, by track ID */
	private final Map<Integer, NavigableMap<Long, TrackPoint>> datesByTrackId = new TreeMap<>();
	
	/** track IDs to hide */
	private final ArrayList<Integer> hiddenTrackIds = new ArrayList<>();

	/** dynamic tracks */
	private final VirtualTrackManager trackObserver = new VirtualTrackManager(this);

	/** Constants */
	@Deprecated
	private static final Color[] TRACK_COLORS = new Color[] { new Color(255, 64, 64), new Color(255, 255, 64), new Color(64, 255, 64),
			new Color(64, 255, 255), new Color(64, 64, 255), new Color(255, 64, 255) };
	@Deprecated
	private static final Color WHITE_COLOR = new Color(255, 255, 255);
	/** The colour of the virtual track. */
	public static final Color whiteColor = WHITE_COLOR;

	/**
	 * Returns the list of IDs of hidden tracks.
	 * 
	 * @return stored hidden track IDs
	 */
	public final ArrayList<Integer> getHiddenTrackIds() { return hiddenTrackIds; }

	/**
	 * Returns the track observer.
	 * 
	 * @return the virtual track manager
	 */
	public final VirtualTrackManager getTrackObserver() { return trackObserver; }

	/** Clears the track cache when doing a reset. */
	public final void clear() {
		// Must only run while no load job is active, because the worker fills these maps;
		// otherwise it throws.
		if (hasJob()) {
			throw new IllegalArgumentException("BUG: The track model is running");
		}
		trackObserver.clearPoints();
		pendingFiles.clear();
		tracksById.clear();
		tracksByFile.clear();
		pointsByTrackId.clear();
		datesByTrackId.clear();
		hiddenTrackIds.clear();
	}

	/**
	 * Executes an action with read locks on the track IDs.
	 * 
	 * @param <T> the return type
	 * @param action the action to run
	 * @return result of the action
	 */
	public final <T> T withReadLock(Function0<? extends T> action) {
		// Only the track maps are covered here; points and dates have their own locks.
		ReadLock lock = trackLock.readLock();
		lock.lock();
		try {
			return action.invoke();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Removes the given track unless the model is loading or the track
	 * is the one used by the track observer.
	 * 
	 * @param id track ID
	 */
	public final void removeTrackSafely(int id) {
		// Tracks are not removed while a load is running.
		if (hasJob()) return;
		// The track the observer is using is kept.
		if (id == trackObserver.getTrackIndex()) return; // cannot remove a track in use
		removeTrack(id);
	}
	
	/** Returns an iterator over the track list. */
	public final Iterator<Track> iterateTracks() { return tracksById.values().iterator(); }

	
	/** Unconditionally removes the given track. */
	public final void removeTrack(int id) {
		Track track;
		// The maps are emptied one after another under separate write locks, so a reader can
		// briefly find the track in one map but not in another.
		ReentrantReadWriteLock.WriteLock trackLock = this.trackLock.writeLock();
		trackLock.lock();
		try {
			track = tracksById.remove(id);
			if (track != null && track.getFile() != null) {
				List<Track> trackList = tracksByFile.get(track.getFile());
				if (trackList != null) trackList.remove(track);
			}
		} finally {
			trackLock.unlock();
		}
		ReentrantReadWriteLock.WriteLock pointLock = this.pointsLock.writeLock();
		pointLock.lock();
		try {
			pointsByTrackId.remove(id);
		} finally {
			pointLock.unlock();
		}
		ReentrantReadWriteLock.WriteLock datesLock = this.datesLock.writeLock();
		datesLock.lock();
		try {
			datesByTrackId.remove(id);
		} finally {
			datesLock.unlock();
		}
		// PhotoModel is told only when a track was actually removed, and only after all locks are
		// released.
		if (track != null) {
			AsyncWorker.Companion.getModel().removeTrack(track);
		}
	}

	/**
	 * Returns the interpolated point at the specified date.
	 * This area is multi-thread safe.
	 * 
	 * @param dt timestamp to interpolate
	 * @return estimated position of the first visible track at the specified date, or null
	 */
	public final TrackPoint findPointAt(final Date dt) {
		ReadLock lock = datesLock.readLock();
		lock.lock();
		try {
			for (Map.Entry<Integer, NavigableMap<Long, TrackPoint>> entry : datesByTrackId.entrySet()) {
				int trackId = entry.getKey();
				NavigableMap<Long, TrackPoint> list = entry.getValue();
				// Hidden tracks are skipped. The map iterates in ascending ID order, so the lowest
				// visible track ID whose time span covers the date wins.
				if (this.hiddenTrackIds.contains(trackId)) continue;
				TrackPoint point = TrackInterpolator.access$interpolateAt(INTERPOLATOR, trackId, dt, list);
				if (point != null) return point;
			}
			return null;
		} finally {
			lock.unlock();
		}
	}

	/** Counts the number of track points (thread-safe). */
	public final int countPoints() {
		ReadLock lock = pointsLock.readLock();
		lock.lock();
		try {
			int count = 0;
			for (List<TrackPoint> track : pointsByTrackId.values()) {
				count += track.size();
			}
			return count;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Returns the list of track coordinates
	 * 
	 * @return stored points
	 */
	public final ArrayList<TrackPoint> getPoints(Track track) {
		ReadLock lock = pointsLock.readLock();
		lock.lock();
		try {
			List<TrackPoint> result = pointsByTrackId.get(track.getId());
			// Returns a copy, so callers can use it after the lock is released. An unknown ID
			// yields an empty list, never null.
			return (result == null) ? new ArrayList<TrackPoint>(0) : new ArrayList<TrackPoint>(result);
		} finally {
			lock.unlock();
		}
	}

	/** Asynchronously loads the given file in a GPX/KML/KMZ format. */
	public final void loadFile(File file) {
		// The loader thread removes entries concurrently, so every access to the queue holds its
		// monitor.
		synchronized (this.pendingFiles) {
			this.pendingFiles.add(file);
		}
		// A running job keeps draining the queue, so a new job is launched only when none exists.
		if (hasJob()) return;
		setCancelled(false);
		setJob(BuildersKt.launch(PelmeNo.INSTANCE.getDefaultScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new TrackFileLoadJob(this, file, null)));
	}

	/** Starts a job for a file queued after the last job found the queue empty, unless the load was stopped. */
	final void loadQueued() {
		File next;
		// The last file is taken, as loadFile queues it again at the end: the order stays.
		synchronized (this.pendingFiles) {
			next = (this.pendingFiles.isEmpty() || isCancelled()) ? null : this.pendingFiles.remove(this.pendingFiles.size() - 1);
		}
		if (next != null) loadFile(next);
	}

	/** Loads pending model files (called in a worker thread). */
	private final void loadPendingFiles() {
		// Takes one file at a time, so files queued during a load are still processed. Stops when
		// the queue is empty or the job is cancelled.
		for (File toLoad; !this.isCancelled(); ) {
			synchronized (pendingFiles) {
				toLoad = (pendingFiles.isEmpty()) ? null : pendingFiles.remove(0);
			}
			if (toLoad == null) break;
			// The extension check ignores case, e.g. "Trip.GPX" matches ".gpx". The lowered name
			// is also what the error message shows.
			String lowerName = toLoad.getName().toLowerCase(Locale.getDefault());
			if (lowerName.endsWith(".gpx")) {
				if (!loadGpx(toLoad)) {
					PhotoModel model = AsyncWorker.Companion.getModel();
					model.reportFileError(Messages.Companion.get("TracksModel.NotValidGPX"), lowerName);
				}
				continue;
			}
			if (lowerName.endsWith(".kml")) {
				if (!loadKml(toLoad)) {
					PhotoModel model = AsyncWorker.Companion.getModel();
					model.reportFileError(Messages.Companion.get("TracksModel.NotValidKML"), lowerName);
				}
				continue;
			}
			if (lowerName.endsWith(".kmz")) {
				if (!loadKmz(toLoad)) {
					PhotoModel model = AsyncWorker.Companion.getModel();
					model.reportFileError(Messages.Companion.get("TracksModel.NotValidKML"), lowerName);
				}
				continue;
			}
			// Unknown extension: try GPX, then KML, then KMZ. Short-circuiting stops at the first
			// parser that succeeds.
			boolean isValid = loadGpx(toLoad);
			isValid = (isValid || loadKml(toLoad));
			isValid = (isValid || loadKmz(toLoad));
			if (!isValid) {
				PhotoModel model = AsyncWorker.Companion.getModel();
				model.reportFileError(Messages.Companion.get("TracksModel.NoValidTracks"), lowerName);
			}
		}
	}

	/**
	 * Returns false only when parsing gives null. A parsed file with no usable tracks still counts
	 * as valid.
	 */
	private final boolean loadGpx(File file) {
		GPX gpx = GPX.unmarshallGPX(file);
		if (gpx == null) return false;
		addGpxTracks(gpx, file);
		return true;
	}

	private final boolean loadKml(File file) {
		KML kml = KML.unmarshallKML(file);
		if (kml == null) return false;
		addKmlTracks(kml, file);
		return true;
	}

	private final boolean loadKmz(File file) {
		KML kml = KML.unmarshallKMZ(file);
		if (kml == null) return false;
		addKmlTracks(kml, file);
		return true;
	}

	/** Converts the GPX tracks to the common format. */
	private final void addGpxTracks(GPX gpx, File file) {
		List<GPXTrk> trackList = gpx.getTracks();
		if (trackList == null) return;
		// When the option is set, the looked-up elevation is added to each GPX elevation.
		boolean addElevation = Options.INSTANCE.isGpxSeaLevel();
		int trackNumber = 0;
		for (GPXTrk track : trackList) {
			if (isCancelled()) return;
			List<GPXTrkSeg> segList = track.getTrkseg();
			if (segList == null) continue;
			// Counted only for tracks with segments, so a default name such as "walk.gpx #2" skips
			// tracks without trkseg.
			trackNumber++;
			String trackName = track.getName();
			if (trackName == null) {
				trackName = ((gpx.getName() != null) ? gpx.getName() : file.getName()) + " #" + trackNumber;
			}
			// The colour comes from the current track count modulo six, e.g. seven stored tracks
			// give index 1. The track is not registered until addTrack, so a read lock is enough.
			ReadLock lock = trackLock.readLock();
			lock.lock();
			Track newTrack;
			try {
				newTrack = new Track(file, trackName, TRACK_COLORS[tracksById.size() % TRACK_COLORS.length], false);
			} finally {
				lock.unlock();
			}
			for (GPXTrkSeg segment : segList) {
				List<GPXTrkPt> ptList = segment.getTrkpt();
				if (ptList == null) continue;
				TrackSegment newPtList = new TrackSegment();
				for (GPXTrkPt pt : ptList) {
					double lat = pt.getLat();
					double lng = pt.getLon();
					double ele = pt.getEle();
					if (addElevation) {
						ele += GeoidModel.Companion.geoidHeight(lat, lng);
					}
					TimeZoneHolder dateTime = pt.getTime();
					// Points carry the new track's ID, so the track must exist first. A missing
					// time becomes a zero date.
					TrackPoint newPt = TrackInterpolator.access$makePoint(INTERPOLATOR, lat, lng, dateTime, ele, newTrack.getId());
					newPtList.addPoint(newPt);
				}
				newTrack.addSegment(newPtList);
			}
			// A track rejected by addTrack (duplicate name in this file, or no points) is dropped
			// and PhotoModel is not told.
			if (addTrack(newTrack)) {
				PhotoModel model = AsyncWorker.Companion.getModel();
				model.addTrack(newTrack);
			}
		}
		
	}

	/** Converts the KML tracks to the common format. */
	private final void addKmlTracks(KML kml, File file) {
		KMLDocument document = kml.getDocument();
		if (document == null) return;
		List<KMLPlacemark> placemarkList = document.getPlacemark();
		// Placemarks directly in the Document take precedence. The Folder is consulted only when
		// the Document has none.
		if (placemarkList == null) {
			KMLFolder folder = document.getFolder();
			if (folder == null) return;
			placemarkList = folder.getPlacemark();
			if (placemarkList == null) return;
		}
		// With the option off, the looked-up elevation is added to each usable KML altitude.
		boolean calculateElevation = !Options.INSTANCE.isKmlWgs84();
		int trackNumber = 0;
		for (KMLPlacemark placemark : placemarkList) {
			if (isCancelled()) return;
			List<GXTrack> trackList = null;
			boolean usableG = true;
			GXMultitrack multitrack = placemark.getMultitrack();
			if (multitrack != null) {
				trackList = multitrack.getTracks();
				// The multitrack's elevation flag is passed as the default to each track's own
				// check.
				usableG = multitrack.isElevationUsable();
			} else {
				trackList = placemark.getTracks();
			}
			if (trackList == null) continue;
			trackNumber++;
			String trackName = placemark.getName();
			if (trackName == null) {
				trackName = ((document.getName() != null) ? document.getName() : file.getName()) + " #" + trackNumber;
			}
			ReadLock lock = trackLock.readLock();
			lock.lock();
			Track newTrack;
			try {
				newTrack = new Track(file, trackName, TRACK_COLORS[tracksById.size() % TRACK_COLORS.length], false);
			} finally {
				lock.unlock();
			}
			for (GXTrack track : trackList) {
				List<GXCoord> coordList = track.getCoords();
				List<TimeZoneHolder> dateList = track.getTimes();
				if (coordList == null || dateList == null) continue;
				int numCoords = coordList.size();
				// Coordinates and times are paired by index, so an empty track or one with
				// mismatched counts is skipped whole.
				if (numCoords == 0 || numCoords != dateList.size()) continue;
				boolean usableC = track.isElevationUsable(usableG);
				TrackSegment newPtList = new TrackSegment();
				for (int index = 0; index < numCoords; index++) {
					GXCoord coord = coordList.get(index);
					TimeZoneHolder dateTime = dateList.get(index);
					// KML points without a time are dropped, whereas GPX points keep them with a
					// zero date.
					if (dateTime == null) continue;
					double lat = coord.getLatitude();
					double lng = coord.getLongitude();
					double ele = coord.getAltitude();
					if (usableC) {
						if (calculateElevation) {
							ele += GeoidModel.Companion.geoidHeight(lat, lng);
						}
					} else {
						// NaN marks an unknown elevation. Interpolation then takes the neighbour's
						// value.
						ele = Double.NaN;
					}
					TrackPoint newPt = TrackInterpolator.access$makePoint(INTERPOLATOR, lat, lng, dateTime, ele, newTrack.getId());
					newPtList.addPoint(newPt);
				}
				newTrack.addSegment(newPtList);
			}
			if (addTrack(newTrack)) {
				PhotoModel model = AsyncWorker.Companion.getModel();
				model.addTrack(newTrack);
			}
		}
		
	}

	/** Adds the track to the models. */
	private final boolean addTrack(Track track) {
		// A track whose name already exists for the same file is rejected. Virtual tracks skip
		// this check and are never indexed by file.
		if (!track.isVirtual()) {  // skip name conflict check for virtual tracks
			ReadLock fileLock = trackLock.readLock();
			fileLock.lock();
			List<Track> tempList;
			try {
				tempList = tracksByFile.get(track.getFile());
			} finally {
				fileLock.unlock();
			}
			if (tempList != null) {
				for (Track otherTrack : tempList) {
					if (Objects.equals(otherTrack.getName(), track.getName())) return false;
				}
			}
		}

		List<TrackPoint> newPtList = new ArrayList<TrackPoint>();
		TreeMap<Long, TrackPoint> newDates = new TreeMap<>();
		for (TrackSegment segment : track) {
			for (TrackPoint point : segment) {
				// Zero-date points stay in the point list but never enter the date map, so
				// findPointAt cannot return them. For equal timestamps, the later point replaces
				// the earlier one.
				long time = point.getTime().getTime();
				newPtList.add(point);
				// insert a date for valid values only (points without a time have a zero date)
				if (time > 0) {
					newDates.put(time, point);
				}
			}
		}
		// Tracks without any points are never registered.
		if (newPtList.isEmpty()) return false;
		
		// Sorted by TrackPoint's natural ordering.
		Collections.sort(newPtList);
		
		WriteLock pointLock = this.pointsLock.writeLock();
		pointLock.lock();
		try {
			// Replaces any earlier list stored under the same ID.
			pointsByTrackId.put(track.getId(), newPtList);
		} finally {
			pointLock.unlock();
		}
		
		WriteLock datesLock = this.datesLock.writeLock();
		datesLock.lock();
		try {
			this.datesByTrackId.put(track.getId(), newDates);
		} finally {
			datesLock.unlock();
		}
		
		WriteLock trackLock = this.trackLock.writeLock();
		trackLock.lock();
		try {
			// The track is registered by ID last, so once it is visible here, its points and dates
			// are already stored.
			tracksById.put(track.getId(), track);
	
			if (!track.isVirtual()) {
				List<Track> tempList = tracksByFile.get(track.getFile());
				if (tempList == null) {
					tempList = new ArrayList<Track>();
					tracksByFile.put(track.getFile(), tempList);
				}
				tempList.add(track);
			}
		} finally {
			trackLock.unlock();
		}
		return true;
	}

	public static final void access$loadPendingFiles(TrackModel model) {
		model.loadPendingFiles();
	}

	public static final ReentrantReadWriteLock access$getTrackLock(TrackModel model) {
		return model.trackLock;
	}

	public static final Color access$getWHITE_COLOR() {
		return WHITE_COLOR;
	}

	public static final boolean access$addTrack(TrackModel model, Track track) {
		return model.addTrack(track);
	}

	public static final Map<Integer, Track> access$getTracksById(TrackModel model) {
		return model.tracksById;
	}

	public static final Color[] access$getTRACK_COLORS() {
		return TRACK_COLORS;
	}

	public static final ReentrantReadWriteLock getTrackLock(TrackModel model) {
		return model.trackLock;
	}

	public static final Map<Integer, Track> getTracksById(TrackModel model) {
		return model.tracksById;
	}

	public static final Color[] getTrackColors() {
		return TRACK_COLORS;
	}

	public static final boolean addTrack(TrackModel model, Track track) {
		return model.addTrack(track);
	}

}
