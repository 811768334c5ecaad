package pelmeNo.model.data;

import kotlin.jvm.internal.Intrinsics;

import pelmeNo.geo.GeoCoordinate;

/** Geo settings */
final class GeoState {
    /** Geo position or {@code null} if unpositioned */
    private GeoCoordinate position;

    /** Altitude relative to the WGS-84 ellipsoid or {@code Double.NaN} */
    private double altitude = Double.NaN;
    /** Image title */
    private String title = "";

    public GeoState() {
    }

    /** Tagged position. Returns without deep copy */
    public final GeoCoordinate getPosition() { return this.position; }

    /**
     * Null marks an unpositioned photo. The object is stored, not copied.
     */
    public final void setPosition(GeoCoordinate value) { this.position = value; }

    public final double getAltitude() { return this.altitude; }

    /** Set the altitude relative to the WGS-84 ellipsoid */
    public final void setAltitude(double value) { this.altitude = value; }

    /** Title of the image */
    public final String getTitle() { return this.title; }

    /**
     * The title is never null here: an empty string means no title, and Photo maps null to it.
     */
    public final void setTitle(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.title = value;
    }
}
