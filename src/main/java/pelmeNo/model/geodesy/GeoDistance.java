package pelmeNo.model.geodesy;

import pelmeNo.model.data.TrackPoint;

/** Great-circle (haversine) distance between track points, on a sphere of the mean Earth radius. */
public final class GeoDistance {
	public static final GeoDistanceCompanion Companion = new GeoDistanceCompanion();

	/** Mean Earth radius in metres (IUGG). */
	private static final double EARTH_RADIUS = 6371008.8;

	private GeoDistance() {
	}

	public static final class GeoDistanceCompanion {
		private GeoDistanceCompanion() {
		}

		/** Distance in metres between the positions of a and b. */
		public double distance(TrackPoint a, TrackPoint b) {
			double lat1 = Math.toRadians(a.getLatitude());
			double lat2 = Math.toRadians(b.getLatitude());
			double sinLat = Math.sin((lat2 - lat1) / 2);
			double sinLon = Math.sin(Math.toRadians(b.getLongitude() - a.getLongitude()) / 2);
			double h = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLon * sinLon;
			return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
		}
	}
}
