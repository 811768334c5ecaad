/*
 * Parses one whitespace-separated coordinate text into longitude, latitude and an optional
 * altitude, in that order.
 */
package pelmeNo.model.unmarshall.kml;

/** A gx:coord value "longitude latitude altitude"; a missing altitude is NaN. */
public final class GXCoord {
	private final double longitude;
	private final double latitude;
	private final double altitude;

	GXCoord(String text) {
		// Trimming first keeps a leading space from making an empty first part; "8.5 47.1" gives
		// two parts, so altitude becomes NaN.
		String[] parts = text.trim().split("\\s+");
		this.longitude = Double.parseDouble(parts[0]);
		this.latitude = Double.parseDouble(parts[1]);
		this.altitude = parts.length > 2 ? Double.parseDouble(parts[2]) : Double.NaN;
	}

	public double getLatitude() { return latitude; }

	public double getLongitude() { return longitude; }

	public double getAltitude() { return altitude; }
}
