package pelmeNo.model;

import java.util.Date;
import java.util.Map;
import java.util.NavigableMap;
import kotlin.jvm.internal.DefaultConstructorMarker;
import pelmeNo.geo.GeoCoordinate;
import pelmeNo.model.data.TrackPoint;
import pelmeNo.model.unmarshall.datatype.TimeZoneHolder;

/** Creates track points and interpolates between them. */
final class TrackInterpolator {

	private TrackInterpolator() {}

	/**
	 * Creates a track point.
	 * 
	 * @param latitude latitude coordinate
	 * @param longitude longitude coordinate
	 * @param timeZoneHolder date/time instance, or null for a zero date
	 * @param elevation elevation of the point
	 * @param trackId ID of the owning track
	 * @return the new point
	 */
	private final TrackPoint makePoint(double latitude, double longitude, TimeZoneHolder timeZoneHolder, double elevation, int trackId) {
		// A null holder or a null date both become epoch zero, which addTrack treats as having no
		// time.
		Date dt = (timeZoneHolder != null) ? timeZoneHolder.getDate() : null;
		if (dt == null) dt = new Date(0);
		TrackPoint newPt = new TrackPoint(dt, latitude, longitude, elevation, trackId);
		return newPt;
	}

	/**
	 * Returns the interpolated point at the specified date.
	 * 
	 * @param dt timestamp to interpolate
	 * @return estimated position at the specified date, or null if the date is outside the track
	 */
	private final TrackPoint interpolateAt(int trackId, Date dt, NavigableMap<Long, TrackPoint> mapWithTime) {
		long time = dt.getTime();
		// An exact match returns the stored point itself, with its own track ID.
		TrackPoint point = mapWithTime.get(time);
		if (point != null) return point;

		Map.Entry<Long, TrackPoint> prevEntry = mapWithTime.floorEntry(time);
		Map.Entry<Long, TrackPoint> nextEntry = mapWithTime.ceilingEntry(time);
		// Dates outside the track give null, with no extrapolation. After an exact miss, prev <
		// time < next, so timeSpan is never zero.
		if (prevEntry == null || nextEntry == null) return null;
		double prevTime = prevEntry.getKey();
		double timeSpan = nextEntry.getKey() - prevTime;

		TrackPoint prevPt = prevEntry.getValue();
		TrackPoint nextPt = nextEntry.getValue();

		GeoCoordinate prevCoordinate = prevPt.getPosition();
		GeoCoordinate nextCoordinate = nextPt.getPosition();
		// linear interpolation between the surrounding points
		double prevLat = prevCoordinate.getLatitude();
		double latSlope = (nextCoordinate.getLatitude() - prevLat) / timeSpan;
		// Example: lat 10 at 1000 ms and lat 20 at 3000 ms give a slope of 0.005 per ms, so 2000
		// ms yields 15.
		double lat = latSlope * time + (prevLat - latSlope * prevTime);
		double prevLng = prevCoordinate.getLongitude();
		double lngSlope = (nextCoordinate.getLongitude() - prevLng) / timeSpan;
		double lng = lngSlope * time + (prevLng - lngSlope * prevTime);

		double ele = prevPt.getAltitude();
		double nextEle = nextPt.getAltitude();
		// If one elevation is NaN, the other is used unchanged. The result is NaN only when both
		// are.
		if (Double.isNaN(ele)) {
			ele = nextEle;
		} else if (Double.isNaN(nextEle)) {
			// keep the previous elevation
		} else {
			double eleSlope = (nextEle - ele) / timeSpan;
			ele = eleSlope * time + (ele - eleSlope * prevTime);
		}
		
		return new TrackPoint(dt, lat, lng, ele, trackId);
	}

	public static final TrackPoint access$makePoint(TrackInterpolator interpolator, double latitude, double longitude,
			TimeZoneHolder timeZoneHolder, double elevation, int trackId) {
		return interpolator.makePoint(latitude, longitude, timeZoneHolder, elevation, trackId);
	}

	public static final TrackPoint access$interpolateAt(TrackInterpolator interpolator, int trackId, Date dt,
			NavigableMap<Long, TrackPoint> mapWithTime) {
		return interpolator.interpolateAt(trackId, dt, mapWithTime);
	}

	public TrackInterpolator(DefaultConstructorMarker marker) {
		this();
	}

}
