/*
 * Drives the photo model through EventDispatcher the way the views do and checks the results on
 * the event bus. Recorder is registered under each event name it handles and puts every value in a
 * per-name queue of the static events map. await takes the next value from a queue, while waitFor
 * polls model state that no event announces. The test data are real files: JPEGs whose
 * DateTimeOriginal is set by the exiftool command, and GPX or KML text. Options are fixed once for
 * the class, and the time correction and the queues are reset before each test.
 */
package pelmeNo.model;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import event.Event;
import event.EventParams;
import event.annotation.EventHandler;
import event.annotation.Param;
import pelmeNo.config.Options;
import pelmeNo.geo.GeoCoordinate;
import pelmeNo.model.data.Photo;
import pelmeNo.model.data.Track;

/** The model's jobs, driven the way the views drive them: EventDispatcher in, on the event thread, bus events out. */
class PhotoModelTest {
	/** 2020-05-01 10:00:00 GMT, the photos' clock (DateTimeOriginal is read as GMT). */
	private static final long T0 = 1588327200000L;

	/**
	 * JUnit gives each test a new directory, so files from one test are not in the next test's
	 * folder load.
	 */
	@TempDir
	File dir;

	/**
	 * Keyed by event name, and each queue keeps its values in arrival order for await.
	 */
	static final Map<String, BlockingQueue<Object>> events = new ConcurrentHashMap<>();

	/** Records the events the views listen to. */
	public static class Recorder {
		/**
		 * LinkedBlockingQueue refuses null, so a null parameter is stored as the string "null".
		 */
		void add(String name, Object value) {
			events.computeIfAbsent(name, k -> new LinkedBlockingQueue<>()).add(value == null ? "null" : value);
		}
		@EventHandler("ImageSearchDirectory") public void dir(@Param("directory") String d) { add("ImageSearchDirectory", d); }
		@EventHandler("NewImage") public void image(@Param("ImageBean") Photo p) { add("NewImage", p); }
		@EventHandler("FileProcessEnd") public void fileEnd(@Param("processType") Integer t) { add("FileProcessEnd", t); }
		@EventHandler("ImgProcessEnd") public void imgEnd(@Param("processType") Integer t) { add("ImgProcessEnd", t); }
		@EventHandler("newTrack") public void track(@Param("trackBean") Track t) { add("newTrack", t); }
		@EventHandler("trackRemoved") public void removed(@Param("trackBean") Track t) { add("trackRemoved", t); }
		@EventHandler("GPSFileDone") public void done(@Param("TrackPointsCount") Integer n) { add("GPSFileDone", n); }
		@EventHandler("GPSFileNone") public void none(@Param("Message") String m) { add("GPSFileNone", m); }
		@EventHandler("TimeOffsetDetect") public void detect(@Param("TimeOffset") Integer s) { add("TimeOffsetDetect", s); }
		@EventHandler("okSaveVirtual") public void ok(@Param("file") File f) { add("okSaveVirtual", f); }
	}

	/** Links are weak: the recorder is kept here. */
	static final Recorder r = new Recorder();

	@BeforeAll
	static void link() {
		// Registers the one recorder for each of the ten event names it has a handler for.
		for (String e : new String[] { "ImageSearchDirectory", "NewImage", "FileProcessEnd", "ImgProcessEnd", "newTrack",
				"trackRemoved", "GPSFileDone", "GPSFileNone", "TimeOffsetDetect", "okSaveVirtual" })
			Event.COMPANION.dispatch(e, r);
		// Options is a shared singleton, so these settings hold for every test. With the original
		// kept, a save leaves a copy under .original, which the save test checks.
		Options.INSTANCE.setSaveOriginal(true);
		Options.INSTANCE.setSaveWgs84(true);
		Options.INSTANCE.setGpxSeaLevel(false);
	}

	@BeforeEach
	void clear() {
		// A previous test may have left a correction such as 90 or -3600 s in the model, so it
		// goes back to 0 before the queues are emptied.
		setOffset(0);
		events.clear();
	}

	private static Object await(String name) throws Exception {
		// Through computeIfAbsent, the waiter and a later add use the same queue, so an event
		// arriving after the wait starts still ends it. Thirty seconds without one fails the test.
		Object v = events.computeIfAbsent(name, k -> new LinkedBlockingQueue<>()).poll(30, TimeUnit.SECONDS);
		assertNotNull(v, "no " + name);
		SwingUtilities.invokeAndWait(() -> { }); // lets the job's closing block on the main thread end
		return v;
	}

	private static void waitFor(BooleanSupplier cond) throws Exception {
		// At most 300 tries 100 ms apart, about 30 s, then one last check that fails the test if
		// the condition still does not hold.
		for (int i = 0; i < 300 && !cond.getAsBoolean(); i++) Thread.sleep(100);
		assertTrue(cond.getAsBoolean());
	}

	private static void setOffset(int seconds) {
		// Sends the correction in seconds as a TimeOffset bus event, the same way the views send
		// it.
		Event.COMPANION.fire("TimeOffset", new EventParams().put("TimeOffset", seconds));
	}

	private static void exiftool(String... args) throws Exception {
		// exiftool must be on the PATH. -overwrite_original stops it leaving a backup beside each
		// file, and any non-zero exit code fails the test.
		List<String> cmd = new ArrayList<>(List.of("exiftool", "-q", "-overwrite_original"));
		cmd.addAll(List.of(args));
		assertEquals(0, new ProcessBuilder(cmd).redirectErrorStream(true).start().waitFor());
	}

	/** A small JPEG taken {@code minutes} after T0. */
	private File photo(String name, int minutes, BufferedImage image) throws Exception {
		File f = new File(dir, name);
		// Without an image, a plain 32 × 24 black picture is written as JPEG.
		ImageIO.write(image != null ? image : new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", f);
		// The minutes go into 10:MM:00 with two digits, so only 0..59 give a valid time.
		exiftool(String.format("-DateTimeOriginal=2020:05:01 10:%02d:00", minutes), f.getPath());
		return f;
	}

	/** A GPX track from T0-10 min to T0+50 min, one point a minute: lat 45 + minute/1000, lon 5, ele 100 + minute. */
	private File gpx(String name) throws Exception {
		StringBuilder s = new StringBuilder("<?xml version=\"1.0\"?><gpx version=\"1.1\" xmlns=\"http://www.topografix.com/GPX/1/1\"><trk><name>walk</name><trkseg>");
		// m takes 61 values, -10..50, which is the point count the folder test expects.
		// Locale.ROOT keeps a dot as the decimal separator, and Instant prints UTC with a trailing
		// Z. For example, minute 20 gives lat 45.020 and ele 120.
		for (int m = -10; m <= 50; m++)
			s.append(String.format(java.util.Locale.ROOT, "<trkpt lat=\"%.3f\" lon=\"5\"><ele>%d</ele><time>%s</time></trkpt>", 45 + m / 1000.0, 100 + m,
					java.time.Instant.ofEpochMilli(T0 + m * 60000L)));
		return write(name, s.append("</trkseg></trk></gpx>").toString());
	}

	private File write(String name, String text) throws Exception {
		File f = new File(dir, name);
		Files.writeString(f.toPath(), text, StandardCharsets.UTF_8);
		return f;
	}

	/** Loads the folder (photos and the tracks in it) and waits for the matches. */
	private List<Photo> load(int photos, int tracks) throws Exception {
		// Called on the event thread like the views' call. With false, the folder test expects the
		// photo in sub/ not to arrive.
		SwingUtilities.invokeAndWait(() -> EventDispatcher.getInstance().loadImages(dir.getPath(), false));
		assertEquals(dir.getPath(), await("ImageSearchDirectory"));
		List<Photo> list = new ArrayList<>();
		for (int i = 0; i < photos; i++) list.add((Photo) await("NewImage"));
		// The folder load ends with FileProcessEnd type 1, whereas clean in the save test ends
		// with type 3.
		assertEquals(1, await("FileProcessEnd"));
		for (int i = 0; i < tracks; i++) await("GPSFileDone");
		// Sorted by file, so index 0 is a.jpg whatever order the NewImage events came in.
		list.sort((a, b) -> a.getImageFile().compareTo(b.getImageFile()));
		// The matching is not announced by its own event, so the positions are polled until every
		// photo has one.
		if (tracks > 0) waitFor(() -> list.stream().allMatch(Photo::hasPosition));
		return list;
	}

	private static void assertAt(double lat, Photo p) {
		// The photo's toString names it in a failure message, and longitude is 5 at every point of
		// the test track.
		assertEquals(lat, p.getPosition().getLatitude(), 1e-6, p.toString());
		assertEquals(5, p.getPosition().getLongitude(), 1e-6);
	}

	@Test
	void folderLoadReadsPhotosLoadsItsTrackAndMatchesByTime() throws Exception {
		photo("a.jpg", 0, null);
		photo("b.jpg", 30, null);
		new File(dir, "sub").mkdir();
		photo("sub/c.jpg", 0, null);
		gpx("walk.gpx");
		List<Photo> photos = load(2, 1);
		// The 61 points come from the one track, while only 2 photos were counted because
		// sub/c.jpg stayed out.
		assertEquals(61, EventDispatcher.getInstance().getPointCount());
		assertEquals("walk", ((Track) await("newTrack")).getName());
		// a.jpg at 10:00 falls on minute 0 (45.000, ele 100), and b.jpg at 10:30 falls on minute
		// 30.
		assertAt(45.000, photos.get(0));
		assertAt(45.030, photos.get(1));
		assertEquals(100, photos.get(0).getAltitude(), 1e-9);
	}

	@Test
	void timeCorrectionMatchesAgain() throws Exception {
		photo("a.jpg", 20, null);
		gpx("walk.gpx");
		Photo p = load(1, 1).get(0);
		assertAt(45.020, p);
		setOffset(90); // the camera is 90 s ahead: 10:20:00 on the photo is 10:18:30 on the track
		// Halfway between minutes 18 and 19: lat 45.018 + 0.0005 = 45.0185 and ele 118 + 0.5 =
		// 118.5, so position and altitude are interpolated linearly in time.
		waitFor(() -> p.hasPosition() && Math.abs(p.getPosition().getLatitude() - 45.0185) < 1e-6 && Math.abs(p.getAltitude() - 118.5) < 1e-6);
		setOffset(-3600); // 11:20:00 is after the track: the previous match does not stay
		// On the track clock the photo sits at minute 80, past the last point at minute 50.
		waitFor(() -> !p.hasPosition() && Double.isNaN(p.getAltitude()));
	}

	@Test
	void gpxAndKmlFilesLoadAndBadOneIsReported() throws Exception {
		// Loads the still empty folder first, so neither a photo nor a track comes from it.
		load(0, 0);
		File gpxFile = gpx("walk.gpx");
		SwingUtilities.invokeAndWait(() -> EventDispatcher.getInstance().loadGpsFile(gpxFile));
		assertEquals(61, await("GPSFileDone"));
		assertEquals("walk", ((Track) await("newTrack")).getName());
		String kml = "<kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:gx=\"http://www.google.com/kml/ext/2.2\"><Document><Placemark><name>ride</name>"
				+ "<gx:Track><when>2020-05-01T09:00:00Z</when><when>2020-05-01T09:01:00Z</when><when>2020-05-01T09:02:00Z</when>"
				+ "<gx:coord>5 46 10</gx:coord><gx:coord>5.1 46 20</gx:coord><gx:coord>5.2 46 30</gx:coord></gx:Track></Placemark></Document></kml>";
		File kmlFile = write("ride.kml", kml);
		SwingUtilities.invokeAndWait(() -> EventDispatcher.getInstance().loadGpsFile(kmlFile));
		// GPSFileDone carries a running total: 61 from the GPX plus the KML's 3 points gives 64.
		// Each gx:coord lists longitude, latitude and altitude.
		assertEquals(64, await("GPSFileDone"));
		assertEquals("ride", ((Track) await("newTrack")).getName());
		File badFile = write("bad.gpx", "<gpx><trk>");
		SwingUtilities.invokeAndWait(() -> EventDispatcher.getInstance().loadGpsFile(badFile));
		// The broken file is named in GPSFileNone, and the GPSFileDone that follows keeps the
		// total at 64.
		assertTrue(((String) await("GPSFileNone")).contains("bad.gpx"));
		assertEquals(64, await("GPSFileDone"));
	}

	@Test
	void saveWritesTagsWithBackupThenCleanAndReset() throws Exception {
		File f = photo("a.jpg", 10, null);
		gpx("walk.gpx");
		Photo p = load(1, 1).get(0);
		p.setTitle("Col");
		SwingUtilities.invokeAndWait(() -> EventDispatcher.getInstance().save(p));
		// A save ends with ImgProcessEnd type 2, and reset below ends with type 4.
		assertEquals(2, await("ImgProcessEnd"));
		assertTrue(new File(dir, ".original/a.jpg").isFile());
		// -n prints plain numbers and -s3 prints bare values, one per line, which are split on
		// whitespace below. Minute 10 gives 45.01, lon 5 and ele 110.
		Process read = new ProcessBuilder("exiftool", "-n", "-s3", "-GPSLatitude", "-GPSLongitude", "-GPSAltitude", "-XMP-dc:Title", f.getPath()).start();
		assertEquals(List.of("45.01", "5", "110", "Col"), List.of(new String(read.getInputStream().readAllBytes()).trim().split("\\s+")));
		// After the save, neither a position edit nor a title edit is pending.
		assertFalse(p.isGeoModified() || p.isTitleModified());

		p.setPosition(new GeoCoordinate(44, 4), true, -1); // dragged on the map
		p.setTitle("Other");
		SwingUtilities.invokeAndWait(() -> EventDispatcher.getInstance().reset(p)); // back to the saved values
		assertEquals(4, await("ImgProcessEnd"));
		// Reset brings back what the save wrote, 45.010 and Col, instead of the edited 44/4 and
		// Other.
		assertAt(45.010, p);
		assertEquals("Col", p.getTitle());

		p.setTitle("Other");
		SwingUtilities.invokeAndWait(() -> EventDispatcher.getInstance().clean(null)); // all photos: edits and saved values dropped, matched again
		// clean(null) acts on all photos and ends with FileProcessEnd type 3. The title is then
		// empty and flagged modified, and the position is matched from the track again.
		assertEquals(3, await("FileProcessEnd"));
		assertEquals("", p.getTitle());
		assertAt(45.010, p);
		assertTrue(p.isTitleModified());
	}

	@Test
	void removedTrackLeavesTheModelAndItsMatches() throws Exception {
		photo("a.jpg", 0, null);
		gpx("walk.gpx");
		Photo p = load(1, 1).get(0);
		Track t = (Track) await("newTrack");
		SwingUtilities.invokeAndWait(() -> EventDispatcher.getInstance().removeTrack(t));
		// The same Track object comes back in trackRemoved. The point count drops to 0, and the
		// photo matched from that track has no position.
		assertSame(t, await("trackRemoved"));
		assertEquals(0, EventDispatcher.getInstance().getPointCount());
		assertFalse(p.hasPosition());
	}

	@Test
	void qrPhotoSetsTheTimeCorrection() throws Exception {
		// The photo is stamped 10:05:00, and the QR holds a time 90 s earlier, in seconds after
		// the fixed base subtracted here, between < and >. The model is expected to report a 90 s
		// correction.
		long qrSeconds = (T0 + 5 * 60000L - 90000L - 1483228800000L) / 1000; // the QR shows 10:03:30
		BitMatrix m = new QRCodeWriter().encode("<" + qrSeconds + ">", BarcodeFormat.QR_CODE, 300, 300);
		BufferedImage qr = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 300; x++)
			for (int y = 0; y < 300; y++) qr.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
		photo("qr.jpg", 5, qr);
		load(1, 0);
		assertEquals(90, await("TimeOffsetDetect"));
	}

	@Test
	void virtualTrackIsSavedAsGpxThatLoadsAgain() throws Exception {
		photo("a.jpg", 0, null);
		photo("b.jpg", 10, null);
		List<Photo> photos = load(2, 0);
		SwingUtilities.invokeAndWait(() -> {
			EventDispatcher.getInstance().setSelectedImages(photos.toArray(new Photo[0]));
			EventDispatcher.getInstance().setVirtualLabels(true);
		});
		// With the photos selected and virtual labels on, only GPSFileDone arrives, because
		// neither photo has a position yet.
		await("GPSFileDone");
		assertNull(events.get("newTrack"), "photos without a position make no virtual track");
		photos.get(0).setPosition(new GeoCoordinate(43, 6), true, -1);
		photos.get(1).setPosition(new GeoCoordinate(43.5, 6.5), true, -1);
		SwingUtilities.invokeAndWait(() -> EventDispatcher.getInstance().notifyChanged()); // as the map does after a drag
		// Once both photos have positions, notifyChanged yields a track marked virtual.
		assertTrue(((Track) await("newTrack")).isVirtual());
		await("GPSFileDone");
		File saved = new File(dir, "virtual.gpx");
		SwingUtilities.invokeAndWait(() -> EventDispatcher.getInstance().saveVirtual(saved));
		assertEquals(saved, await("okSaveVirtual"));
		// Saving sends okSaveVirtual with the file, followed by a new track bound to that file.
		assertEquals(saved, ((Track) await("newTrack")).getFile());
		File copy = new File(dir, "copy.gpx");
		Files.copy(saved.toPath(), copy.toPath());
		SwingUtilities.invokeAndWait(() -> EventDispatcher.getInstance().loadGpsFile(copy));
		// The copy loads as an ordinary GPX with its 2 points, and the reported total of 4 also
		// counts the 2 points already loaded.
		assertEquals(4, await("GPSFileDone"));
		Track again = (Track) await("newTrack");
		assertEquals(copy, again.getFile());
		assertEquals(2, again.getPointCount());
	}
}
