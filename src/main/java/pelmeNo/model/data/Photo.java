/*
 * Holds one image's file facts, read once from a map of EXIF/XMP values, together with an editable
 * geotag (position, altitude and title) that is tracked against the last committed copy. The
 * constructor parses the tag map, fills the edit state and then calls commitGeo, so the saved and
 * edited states start out equal. Setters change only the edit state and, once construction has
 * finished, post an ImageUpdateNotifier through scheduleUpdate. commitGeo, revertPosition,
 * revertAll and clearGeo move values between the two states. Icons and their derived sizes are
 * loaded once when the class initialises, and the thumbnail is either decoded from the embedded
 * EXIF thumbnail or generated later in the background.
 */
package pelmeNo.model.data;

import event.EventParams;

import kotlin.jvm.internal.Intrinsics;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import kotlinx.coroutines.Dispatchers;

import pelmeNo.PelmeNo;
import pelmeNo.config.Options;
import pelmeNo.geo.GeoCoordinate;
import pelmeNo.model.geodesy.GeoidModel;
import pelmeNo.resources.AppResources;
import pelmeNo.service.ThumbBuilder;

/**
 * Bean class for geo tagged image data
 * 
 */
public final class Photo implements Comparable {
    /**
     * Single shared parsing helper; its parseDate synchronizes on this one instance, which
     * serialises every use of the shared dateFormat made through it.
     */
    public static final PhotoParser Companion = new PhotoParser(null);

    private final File imageFile;
    private final int orientation;
    /**
     * Capture time in epoch milliseconds, or null when the tag is missing or unparseable;
     * compareImages then falls back to lastModified.
     */
    private final Long timeOriginal;
    private final long lastModified;
    /**
     * Width and height as displayed: for orientations 5 to 8 they are swapped against the stored
     * EXIF dimensions.
     */
    private final int width;
    private final int height;
    /**
     * Camera model, or "?" when the tag is missing.
     */
    private final String model;
    /**
     * Holds at most one Thumbnail, filled in the constructor from the embedded thumbnail or later
     * by the background generator.
     */
    private final app.tmpcache.TempFileCache<Thumbnail> thumbnailCache;
    /**
     * Volatile so that the unsynchronised first check in getThumbnailOrLoad sees a launch made on
     * another thread; it stays true until setThumbnailLoading clears it.
     */
    private volatile boolean thumbnailLoading;

    /**
     * Last committed geotag and title; in this class only commitGeo writes to it.
     */
    private final GeoState savedGeo;
    /**
     * Working copy that every setter changes; revertPosition and revertAll copy savedGeo back into
     * it, and clearGeo empties it.
     */
    private final GeoState editGeo;

    /** Index in Track instance which is currently linked to this photo */
    private int trackIndex;

    /** Whether the edited position is effective for export */
    private boolean geoEdited;

    /** For timestamp changes */
    private long timestamp;

    /** Event parameters referring to this bean */
    private final EventParams observers;

    /** True if this instance is fully initialized */
    private final boolean initialized;

    /**
     * The trailing zone field lets parseDate append " GMT", so every capture time is read as UTC.
     */
    static private final String dateFormatPattern = "yyyy:MM:dd HH:mm:ss z";

    /**
     * Row status icons chosen by getStatusIcon: unchanged, changed with a position, and changed
     * with the position removed.
     */
    static private final Image iconBlank = AppResources.INSTANCE.getAppIcon();
    static private final Image iconTagged = AppResources.INSTANCE.getWaypoint();
    static private final Image iconPending = AppResources.INSTANCE.getWaypointRem();

    /**
     * Derived from iconBlank in the static block and exposed through the companion accessors.
     */
    static private final int iconHalfWidth;
    static private final int iconHeight;

    /**
     * Marker geometry derived from iconBlank; for a 32 by 32 icon, iconHalfWidth is 16, offsetY is
     * 16 - 32 = -16 and maxOffset is 16 * 15 = 240.
     */
    static private final double originX;
    static private final double offsetY;
    static private final double maxOffset;

    /**
     * Title status icons chosen by getOriginalStatusIcon, in the same three cases as the geo
     * icons.
     */
    static private final Image iconOriginal = AppResources.INSTANCE.getTitle();
    static private final Image iconOriginalTagged = AppResources.INSTANCE.getTitleMod();
    static private final Image iconOriginalPending = AppResources.INSTANCE.getTitleRem();

    static private final Image iconTimestamp = AppResources.INSTANCE.getTimeOffset();
    static private final Image iconReadOnly = AppResources.INSTANCE.getReadOnly();

    // DateFormat is not thread-safe! Use synchronized
    static private final DateFormat dateFormat;

    static {
        // wait until all the icons are loaded
        Image[] imgs = {
            iconBlank,
            iconTagged,
            iconPending,
            iconOriginal,
            iconOriginalTagged,
            iconOriginalPending,
            iconTimestamp,
            iconReadOnly
        };

        int w;
        int h;

        // Spins, yielding on each pass, until each icon reports a positive size, because
        // Image.getWidth returns -1 while the image is still loading; the sizes below depend on
        // this.
        for (Image img : imgs) {
            while (true) {
                Thread.yield();
                w = img.getWidth(null);
                h = img.getHeight(null);
                if (w > 0 && h > 0) {
                    break;
                }
            }
        }

        // Only iconBlank sets the shared marker dimensions.
        w = iconBlank.getWidth(null);
        h = iconBlank.getHeight(null);

        iconHalfWidth = w / 2;
        iconHeight = h;

        originX = 0.0D;
        offsetY = iconHalfWidth - h;
        maxOffset = iconHalfWidth * (iconHalfWidth - 1);

        // One formatter instance is shared by all photos; parseDate serialises access to it.
        dateFormat = new SimpleDateFormat(dateFormatPattern);
    }

    /**
     * Creates a new Photo Object from Metadata information
     *
     * @param imageFile the image file
     * @param valueMap Map with the results of the query
     */
    public Photo(File imageFile, Map<com.torvavio.ExifTag, String> valueMap) {
        Intrinsics.checkNotNullParameter(imageFile, "imageFile");
        Intrinsics.checkNotNullParameter(valueMap, "valueMap");

        this.imageFile = imageFile;
        // parseInt yields 0 for a missing or malformed ORIENTATION, which falls into the unrotated
        // branch of the switch below.
        orientation = Companion.parseInt(valueMap.get(com.torvavio.ExifTag.ORIENTATION));
        lastModified = imageFile.lastModified();
        thumbnailCache = new app.tmpcache.TempFileCache<Thumbnail>("PelmeNoThumbnails");

        savedGeo = new GeoState();
        editGeo = new GeoState();
        trackIndex = -1;
        // Starts true, but the updateGeoEdited call inside commitGeo resets it to false when the
        // image has no saved position.
        geoEdited = true;
        timestamp = -1;

        // Observers carry this instance under the "ImageBean" key.
        observers = new EventParams().put("ImageBean", this);

        double coord, geo;
        String str;

        // A missing latitude parses to NaN. Only a positive value with a south reference is
        // negated, so an already negative value keeps its sign; for example, 48.5 with ref "s"
        // becomes -48.5.
        coord = Companion.parseDouble(valueMap.get(com.torvavio.ExifTag.GPS_LATITUDE));
        str = valueMap.get(com.torvavio.ExifTag.GPS_LATITUDE_REF);
        if (coord > 0.0 && str != null) {
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
            if (Intrinsics.areEqual(str.toUpperCase(locale), "S")) {
                coord = -coord;
            }
        }
        // signed latitude
        final double latitude = coord;

        // Longitude gets the same handling, with the west reference.
        coord = Companion.parseDouble(valueMap.get(com.torvavio.ExifTag.GPS_LONGITUDE));
        str = valueMap.get(com.torvavio.ExifTag.GPS_LONGITUDE_REF);
        if (coord > 0.0 && str != null) {
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
            if (Intrinsics.areEqual(str.toUpperCase(locale), "W")) {
                coord = -coord;
            }
        }
        // signed longitude
        final double longitude = coord;

        // Runs while initialized is still false, so no update is posted; a NaN in either
        // coordinate leaves the photo without a position and clears the altitude.
        setLocation(latitude, longitude, -1);

        // The altitude must be set after the position, because setAltitude and setRelativeAltitude
        // reduce it to NaN when no position exists.
        geo = Companion.parseDouble(valueMap.get(com.torvavio.ExifTag.GPS_ALTITUDE));
        str = valueMap.get(com.torvavio.ExifTag.GPS_MAP_DATUM);
        // Without a map datum, the configured default decides how the altitude is read.
        if (str == null) {
            str = Options.INSTANCE.getDefaultAltitude();
        }
        // Any value other than "WGS-84" is treated as height above the geoid: with a tag of 100
        // and a geoid height of 47 at the position, the stored ellipsoid altitude is 147.
        if (Intrinsics.areEqual("WGS-84", str)) {
            // altitude relative to the WGS-84 ellipsoid
            setAltitude(geo);
        } else {
            // altitude relative to a geoid.
            setRelativeAltitude(geo);
        }

        int imageWidth = Companion.parseInt(valueMap.get(com.torvavio.ExifTag.IMAGE_WIDTH));
        int imageHeight = Companion.parseInt(valueMap.get(com.torvavio.ExifTag.IMAGE_HEIGHT));

        // Orientations 5 to 8 fall through to a swap of width and height, as these EXIF
        // orientations turn the image by a quarter; 0 to 4 and unknown values keep the stored
        // dimensions. For example, 4000x3000 with orientation 6 becomes width 3000 and height
        // 4000.
        switch (orientation) {
            case 5: {
            }
            case 6: {
            }
            case 7: {
            }
            case 8: {
                width = imageHeight;
                height = imageWidth;
                break;
            }
            case 0: {
            }
            case 1: {
            }
            case 2: {
            }
            case 3: {
            }
            case 4: {
            }
            default: {
                width = imageWidth;
                height = imageHeight;
            }
        }

        // parseDate returns null when the text does not match, so timeOriginal can be null even
        // when the tag exists.
        str = valueMap.get(com.torvavio.ExifTag.DATE_TIME_ORIGINAL);
        timeOriginal = str == null ? null : Companion.parseDate(str);

        // Title sources are tried in a fixed order, each only while the title is still empty;
        // setTitle turns a missing tag into the empty string.
        str = valueMap.get(com.torvavio.ExifTag.XP_TITLE);
        setTitle(str);
        if (Intrinsics.areEqual(getTitle(), "")) {
            str = valueMap.get(com.torvavio.ExifTag.XMP_TITLE);
            setTitle(str);
        }
        if (Intrinsics.areEqual(getTitle(), "")) {
            str = valueMap.get(com.torvavio.ExifTag.CAPTION_ABSTRACT);
            setTitle(str);
        }
        if (Intrinsics.areEqual(getTitle(), "")) {
            str = valueMap.get(com.torvavio.ExifTag.XMP_DESCRIPTION);
            setTitle(str);
        }

        str = valueMap.get(com.torvavio.ExifTag.MODEL);
        model = str == null ? "?" : str;

        // copy the edit values to the saved buffer
        commitGeo();

        // thumbnail
        str = valueMap.get(com.torvavio.ExifTag.THUMBNAIL_IMAGE);
        // Decodes the Base64 EXIF thumbnail and crops it to the aspect of the stored, unrotated
        // image size before rotating it by orientation; it is cached only when both stored
        // dimensions are positive.
        if (str != null) {
            try {
                byte[] imageBytes = Base64.getDecoder().decode(str);
                if (imageBytes != null) {
                    InputStream bIn = new ByteArrayInputStream(imageBytes);
                    // ImageIO.read returns null for bytes it cannot decode; that case and any
                    // exception leave the cache empty, so getThumbnailOrLoad starts background
                    // generation later.
                    BufferedImage image = ImageIO.read(bIn);
                    if (image != null && imageWidth > 0 && imageHeight > 0) {
                        thumbnailCache.setValue(
                            new Thumbnail(
                                ThumbBuilder.INSTANCE.makeThumbnail(
                                    ThumbBuilder.INSTANCE.cropToAspect(image, imageWidth, imageHeight),
                                    orientation
                                )
                            )
                        );
                    }
                }
            }
            catch (Exception e) {
            }
        }

        // Set last: from here on scheduleUpdate posts notifications, while every setter call above
        // ran silently.
        initialized = true;
    }

    /** Image file */
    public final File getImageFile() { return this.imageFile; }

    /** Image orientation */
    public final int getOrientation() { return this.orientation; }

    /** Date original as epoch milliseconds */
    public final Long getTimeOriginal() { return this.timeOriginal; }

    /** Full image width */
    public final int getWidth() { return this.width; }

    /** Full image height */
    public final int getHeight() { return this.height; }

    /** Camera model */
    public final String getModel() { return this.model; }

    /** Index in Track instance which is currently linked to this photo */
    public final int getTrackIndex() { return this.trackIndex; }

    /** Whether the edited position is effective for export */
    public final boolean isGeoEdited() { return this.geoEdited; }

    /** For timestamp changes. */
    public final void setTimestamp(long value) { this.timestamp = value; }

    /** Event parameters referring to this bean */
    public final EventParams getObservers() { return this.observers; }

    /**
     * Converts the stored ellipsoid altitude back to height above the geoid at the edited
     * position, the inverse of setRelativeAltitude; a NaN altitude stays NaN.
     */
    public final double getRelativeAltitude() {
        double alt = this.editGeo.getAltitude();
        GeoCoordinate pos = this.editGeo.getPosition();
        return Double.isNaN(alt) ? Double.NaN : alt - GeoidModel.Companion.geoidHeight(pos.getLatitude(), pos.getLongitude());
    }

    /**
     * Adds the geoid height at the edited position to turn a geoid-relative height into an
     * ellipsoid altitude; without a position, or with NaN input, the altitude becomes NaN.
     */
    private final void setRelativeAltitude(double geoid) {
        GeoCoordinate pos = this.editGeo.getPosition();
        if (pos == null || Double.isNaN(geoid)) {
            setAltitude(Double.NaN);
            return;
        }
        setAltitude(geoid + GeoidModel.Companion.geoidHeight(pos.getLatitude(), pos.getLongitude()));
    }

    /** Tagged position. Return without deep copy */
    public final GeoCoordinate getPosition() { return this.editGeo.getPosition(); }

    /**
     * Sets the tagged Position via lat/lon
     * use NaN if position is purged!
     */
    public final void setLocation(double lat, double lng, int trackIx) {
        // A NaN in either coordinate purges the position. The track link, geoEdited and the
        // notification are updated only when a position existed, but the altitude is cleared in
        // every case.
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            if (hasPosition()) {
                this.editGeo.setPosition(null);
                this.trackIndex = -1;
                updateGeoEdited();
                scheduleUpdate();
            }
            setAltitude(Double.NaN);
            return;
        }
        // Positions set through this path never mark the geotag as edited for export.
        setPosition(new GeoCoordinate(lat, lng), false, trackIx);
    }

    /** Sets the tagged position if it changed, linking the track index if there is no saved position */
    public final void setPosition(GeoCoordinate newValue, boolean isGeoEdited, int trackIx) {
        Intrinsics.checkNotNullParameter(newValue, "pos");
        // Setting an equal position does nothing: the track index is unchanged and no notification
        // is posted.
        if (!Intrinsics.areEqual(newValue, this.editGeo.getPosition())) {
            this.editGeo.setPosition(newValue);
            // A track index is kept only for photos without a saved position; isGeoEdited true
            // sets geoEdited, but false never clears it.
            if (!hasSavedPosition()) {
                this.trackIndex = trackIx;
                if (isGeoEdited) {
                    this.geoEdited = true;
                }
            } else {
                this.trackIndex = -1;
            }
            scheduleUpdate();
        }
    }

    /** True if editPosition differs from savedPosition */
    public final boolean isPositionModified() {
        GeoCoordinate pos = this.editGeo.getPosition();
        // With no edited position, the position counts as modified only if one was saved, so
        // removing a saved position is a modification.
        return pos == null ? hasSavedPosition() : !Intrinsics.areEqual(pos, this.savedGeo.getPosition());
    }

    /** True if position is set. Return without deep copy */
    public final boolean hasPosition() { return this.editGeo.getPosition() != null; }

    /** True if we have a saved position. */
    private final boolean hasSavedPosition() { return this.savedGeo.getPosition() != null; }

    /** Revert edited position and altitude to the last saved ones. */
    public final void revertPosition() {
        // Unlike revertAll, this leaves the title untouched and posts no update.
        this.editGeo.setPosition(this.savedGeo.getPosition());
        this.editGeo.setAltitude(this.savedGeo.getAltitude());
        this.trackIndex = -1;
        updateGeoEdited();
    }

    private final void updateGeoEdited() {
        // Any saved position makes the edit effective; with no saved and no edited position it is
        // not; with only an edited position, the flag set earlier by setPosition is kept.
        this.geoEdited = hasSavedPosition() ? true : !hasPosition() ? false : this.geoEdited;
    }

    /**
     * Returns the edited position if it is effective for export,
     * null otherwise.
     */
    public final GeoCoordinate getEffectivePosition() { return this.geoEdited ? this.editGeo.getPosition() : null; }

    /** For altitude. If no altitude is defined NaN is returned */
    public final double getAltitude() { return this.editGeo.getAltitude(); }

    /** Set the altitude relative to the WGS-84 ellipsoid */
    public final void setAltitude(double value) {
        // NaN clears the altitude, and posts a notification only if an altitude was set.
        if (Double.isNaN(value)) {
            if (!Double.isNaN(this.editGeo.getAltitude())) {
                this.editGeo.setAltitude(value);
                scheduleUpdate();
                return;
            }
            return;
        }
        // A non-NaN altitude without a position is stored as NaN instead; an equal value posts
        // nothing.
        if (!hasPosition()) {
            setAltitude(Double.NaN);
        } else if (this.editGeo.getAltitude() != value) {
            this.editGeo.setAltitude(value);
            scheduleUpdate();
        }
    }

    /** True if edit altitude differs from savedGeo altitude */
    public final boolean isAltitudeModified()  {
        // The NaN test is needed because NaN != NaN is true: with both altitudes NaN the result is
        // false, while saved 120 and edited NaN gives true.
        return (!Double.isNaN(this.savedGeo.getAltitude()) || !Double.isNaN(this.editGeo.getAltitude())) && this.savedGeo.getAltitude() != this.editGeo.getAltitude();
    }

    /** True if anything was modified */
    public final boolean isGeoModified() { return isAltitudeModified() || isPositionModified(); }

    /** Image title */
    public final String getTitle() { return this.editGeo.getTitle(); }

    /** Set the edited title value */
    public final void setTitle(String value) {
        // null and the empty string both mean no title; only an actual change posts an update.
        if (value == null) {
            if (!Intrinsics.areEqual("", this.editGeo.getTitle())) {
                this.editGeo.setTitle("");
                scheduleUpdate();
                return;
            }
            return;
        }
        if (!Intrinsics.areEqual(value, this.editGeo.getTitle())) {
            this.editGeo.setTitle(value);
            scheduleUpdate();
        }
    }

    public final boolean hasTitle() { return !Intrinsics.areEqual("", this.editGeo.getTitle()); }

    /** True if we have an original title. */
    private final boolean hasSavedTitle() { return !Intrinsics.areEqual("", this.savedGeo.getTitle()); }

    /** True if edit title differs from savedGeo title */
    public final boolean isTitleModified() { return !Intrinsics.areEqual(this.savedGeo.getTitle(), this.editGeo.getTitle()); }

    /**
     * Edits count only for images that had a saved position or title: an image loaded without
     * either reports false even after a position is added.
     */
    public final boolean isModified() { return (isGeoModified() || isTitleModified()) && (hasSavedPosition() || hasSavedTitle()); }

    /** Copy edit values into saved values */
    public final void commitGeo() {
        // Resets the track link; updateGeoEdited then sees the new saved position, so geoEdited
        // becomes true whenever a position was committed.
        this.savedGeo.setPosition(this.editGeo.getPosition());
        this.trackIndex = -1;
        this.savedGeo.setAltitude(this.editGeo.getAltitude());
        this.savedGeo.setTitle(this.editGeo.getTitle());
        updateGeoEdited();
        scheduleUpdate();
    }

    /** Purge edit values */
    public final void clearGeo() {
        // Empties the edit state only; savedGeo keeps the committed values, so isModified can
        // still report the purge.
        this.editGeo.setPosition(null);
        this.trackIndex = -1;
        this.editGeo.setAltitude(Double.NaN);
        this.editGeo.setTitle("");
        updateGeoEdited();
        scheduleUpdate();
    }

    /**
     * Revert all edit values to the last saved ones.
     */
    public final void revertAll() {
        this.editGeo.setPosition(this.savedGeo.getPosition());
        this.trackIndex = -1;
        this.editGeo.setAltitude(this.savedGeo.getAltitude());
        this.editGeo.setTitle(this.savedGeo.getTitle());
        updateGeoEdited();
        scheduleUpdate();
    }

    /** Thumbnail of the image */
    public final BufferedImage getThumbnail() {
        // A CacheException from the temp-file cache is treated as no thumbnail, and null is
        // returned.
        BufferedImage bi = null;
        try {
            Thumbnail thumb = this.thumbnailCache.getValue();
            if (thumb != null) {
                bi = thumb.getImage();
            }
        } catch (app.tmpcache.CacheException cacheException) {
            // ignore
        }

        return bi;
    }

    /** Get the thumbnail from cache or start background loading */
    public final BufferedImage getThumbnailOrLoad() {
        // Double-checked: the unsynchronised test avoids locking when a thumbnail exists or a load
        // is running, and the repeat under the cache lock lets only one ThumbnailGenerator start
        // while the flag is set.
        BufferedImage img = getThumbnail();
        if (!this.thumbnailLoading && img == null) {
            synchronized(this.thumbnailCache) {
                img = getThumbnail();
                if (!this.thumbnailLoading && img == null) {
                    this.thumbnailLoading = true;
                    kotlinx.coroutines.BuildersKt.launch(
                        PelmeNo.INSTANCE.getDefaultScope(),
                        kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                        kotlinx.coroutines.CoroutineStart.DEFAULT,
                        new ThumbnailGenerator(this, null)
                    );
                }
            }
        }

        // Null while the thumbnail is still being generated, so callers must handle a missing
        // image.
        return img;
    }

    /** Asynchronously notify of modifications */
    private final void scheduleUpdate() {
        // Skipped during construction. Afterwards every change posts an ImageUpdateNotifier on the
        // main scope.
        if (this.initialized) {
            // Uses the main dispatcher's immediate variant, which runs the notifier without
            // re-dispatching when already on the main thread.
            kotlinx.coroutines.BuildersKt.launch(
                PelmeNo.INSTANCE.getMainScope(),
                Dispatchers.getMain().getImmediate(),
                kotlinx.coroutines.CoroutineStart.DEFAULT,
                new ImageUpdateNotifier(this, null)
            );
        }
    }

    /** Returns the cell status icon */
    public final Image getStatusIcon() {
        // Returns null when the image neither had nor has a position, and iconBlank when position
        // and altitude match the saved ones.
        if (!hasSavedPosition() && !hasPosition()) {
            return null;
        }
        if (!isGeoModified()) {
            return iconBlank;
        }
        return hasPosition() ? iconTagged : iconPending;
    }

    /** Returns the cell status icon for the original image title */
    public final Image getOriginalStatusIcon() {
        if (!hasSavedTitle() && !hasTitle()) {
            return null;
        }
        if (!isTitleModified()) {
            return iconOriginal;
        }
        return hasTitle() ? iconOriginalTagged : iconOriginalPending;
    }

    /** Returns the timestamp icon if a timestamp change is set */
    public final Image getTimestampIcon() {
        // A negative timestamp, as set to -1 by the constructor, means no time change is set.
        return (this.timestamp >= 0) ? iconTimestamp : null;
    }

    /** Returns the icon for a read-only file */
    public final Image getReadOnlyIcon()  {
        // Checks the file on each call, so the icon follows permission changes on disk.
        return !imageFile.canWrite() ? iconReadOnly : null;
    }

    /** Compares by path and date, the order depending on the sort option */
    public int compareImages(Photo other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // With image sort on, the path decides first and capture time only breaks ties; otherwise
        // time comes first and the path breaks ties. Time is timeOriginal, or lastModified when it
        // is null.
        if (Options.INSTANCE.isImageSort()) {
            String path = imageFile.getPath();
            String path1 = other.imageFile.getPath();
            Intrinsics.checkNotNullExpressionValue(path1, "other.imageFile.path");
            int diff = path.compareTo(path1);
            if (diff != 0) {
                return diff;
            }
            Long l = timeOriginal;
            long j = l != null ? l.longValue() : lastModified;
            Long l2 = other.timeOriginal;
            long j2 = l2 != null ? l2.longValue() : other.lastModified;

            return Intrinsics.compare(j, j2);
        } else {
            Long l3 = timeOriginal;
            long j3 = l3 != null ? l3.longValue() : lastModified;
            Long l4 = other.timeOriginal;
            long j4 = l4 != null ? l4.longValue() : other.lastModified;
            int diff = Intrinsics.compare(j3, j4);
            if (diff != 0) {
                return diff;
            }
            String path2 = imageFile.getPath();
            String path3 = other.imageFile.getPath();
            Intrinsics.checkNotNullExpressionValue(path3, "other.imageFile.path");
            return path2.compareTo(path3);
        }
    }

    /**
     * Hash and equality use only the image file, so two Photo objects for the same file are equal
     * even with different edits.
     */
    @Override
    public int hashCode() { return this.imageFile.hashCode(); }

    @Override
    public boolean equals(Object other) {
        return this == other || (other != null && Intrinsics.areEqual(getClass(), other.getClass()) && Intrinsics.areEqual(this.imageFile, ((Photo) other).imageFile));
    }

    @Override
    public String toString() {
        String path = imageFile.toString();
        Intrinsics.checkNotNullExpressionValue(path, "imageFile.toString()");
        return path;
    }

    /**
     * The cast throws ClassCastException for an argument that is not a Photo.
     */
    @Override
    public int compareTo(Object object) {
        return compareImages((Photo) object);
    }

    /**
     * Static accessors read by PhotoParser, which forwards them as companion properties.
     */
    public static final int getIconHalfWidth() { return iconHalfWidth; }

    public static final int getIconHeight() { return iconHeight; }

    public static final double getOriginX() { return originX; }

    public static final double getOffsetY() { return offsetY; }

    public static final double getMaxOffset() { return maxOffset; }

    /**
     * The shared formatter is not thread-safe; parseDate locks the companion around its use.
     */
    public static final DateFormat getDateFormat() { return dateFormat; }

    /** Thumbnail cache of the given photo, for the background loader */
    public static final app.tmpcache.TempFileCache<Thumbnail> getThumbnailCache(Photo photo) { return photo.thumbnailCache; }

    /** Sets the loading flag of the given photo, for the background loader */
    public static final void setThumbnailLoading(Photo photo, boolean value) { photo.thumbnailLoading = value; }
}
