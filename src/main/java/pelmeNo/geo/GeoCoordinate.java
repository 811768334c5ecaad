/*
 * Holds one latitude and longitude pair with value equality, so equal positions can serve as map
 * keys.
 */
package pelmeNo.geo;

/** An immutable WGS-84 position in degrees: latitude, then longitude. */
public final class GeoCoordinate {
	private final double latitude;
	private final double longitude;

	public GeoCoordinate(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public final double getLatitude() { return this.latitude; }

	public final double getLongitude() { return this.longitude; }

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof GeoCoordinate)) return false;
		GeoCoordinate c = (GeoCoordinate) o;
		// Double.compare makes NaN equal to NaN but 0.0 unequal to -0.0, which keeps equals
		// consistent with Double.hashCode.
		return Double.compare(latitude, c.latitude) == 0 && Double.compare(longitude, c.longitude) == 0;
	}

	@Override
	public int hashCode() { return 31 * Double.hashCode(latitude) + Double.hashCode(longitude); }

	@Override
	public String toString() { return "GeoCoordinate(latitude=" + latitude + ", longitude=" + longitude + ")"; }
}
