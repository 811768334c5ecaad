package pelmeNo.model.data;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

import pelmeNo.geo.GeoCoordinate;

/** A geo coordinate at a given moment in time */
public final class TrackPoint implements Comparable {
    private final Date time;
    private final double altitude;
    private final int trackId;
    private final GeoCoordinate position;
    private final double latitude;
    private final double longitude;

    public TrackPoint(Date gmtTime, double lat, double lon, double alt, int trackId) {
        Intrinsics.checkNotNullParameter(gmtTime, "gmtTime");
        this.time = gmtTime;
        this.altitude = alt;
        this.trackId = trackId;
        this.position = new GeoCoordinate(lat, lon);
        // Read back from the coordinate rather than from the arguments, so these cached values
        // always match getPosition().
        this.latitude = this.position.getLatitude();
        this.longitude = this.position.getLongitude();
    }

    public final Date getTime() { return this.time; }

    public final double getAltitude() { return this.altitude; }

    public final int getTrackId() { return this.trackId; }

    public final GeoCoordinate getPosition() { return this.position; }

    public final double getLatitude() { return this.latitude; }

    public final double getLongitude() { return this.longitude; }

    /** Returns true if this point has a measured altitude. */
    public final boolean hasAltitude() { return !Double.isNaN(this.altitude); }

    /** Returns a negative integer, zero, or a positive integer as this point's time is before, equal to, or after the other point's time. */
    public int compareTime(TrackPoint other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Orders by time only; two points with equal timestamps compare as 0 whatever their
        // positions.
        return this.time.compareTo(other.time);
    }

    /**
     * Raw Comparable: passing anything other than a TrackPoint throws ClassCastException, so a
     * sorted collection must hold only track points.
     */
    @Override // java.lang.Comparable
    public int compareTo(Object other) { return this.compareTime((TrackPoint) other); }
}
