/*
 * Converts geographic coordinates to pixel positions on a Mercator map at a given zoom and back
 * again, using scale and centre values from ProjectionInfo; unproject inverts mercatorProject.
 */
package pelmeNo.geo.projection;

import java.awt.geom.Point2D;

import pelmeNo.geo.GeoCoordinate;
import pelmeNo.map.tiles.source.ProjectionInfo;

public final class MercatorProjection {

	public static final MercatorProjection INSTANCE = new MercatorProjection();

	private MercatorProjection() { }

	public final Point2D toPixel(GeoCoordinate c, int zoom, ProjectionInfo info) {
		return mercatorProject(c.getLatitude(), c.getLongitude(), zoom, info);
	}

	private final Point2D mercatorProject(double lat, double lng, int zoom, ProjectionInfo info) {
		// Longitude maps linearly: each degree adds a fixed pixel width east of the map centre.
		double x = info.getMapCenterInPixels(zoom).getX() + (lng * info.getLongitudeDegreeWidthInPixels(zoom));
		double siny = Math.sin(lat * (Math.PI / 180));

		// clamp to keep the logarithm finite near the poles
		if (siny > 0.9999) {
		    siny = 0.9999;
		}
		if (siny < -0.9999) {
		    siny = -0.9999;
		}
		// 0.5·ln((1+s)/(1−s)) is the Mercator ordinate in radians, negated so that north gets
		// smaller y; at latitude 0, s is 0, the log is 0 and y equals the centre's y.
		double y = info.getMapCenterInPixels(zoom).getY() + 0.5 * Math.log((1 + siny) / (1 - siny)) * -1 * info.getLongitudeRadianWidthInPixels(zoom);

		return new Point2D.Double(x, y);
	}

	public final GeoCoordinate unproject(Point2D pixelCoordinate, int zoom, ProjectionInfo info) {
		double x = pixelCoordinate.getX();
		double y = pixelCoordinate.getY();

		double lng = (x - info.getMapCenterInPixels(zoom).getX()) / info.getLongitudeDegreeWidthInPixels(zoom);
		double z = (y - info.getMapCenterInPixels(zoom).getY()) / (-1 * info.getLongitudeRadianWidthInPixels(zoom));
		// 2·atan(e^z) − π/2 inverts the log formula above, then the result is converted from
		// radians to degrees.
		double lat = (2 * Math.atan(Math.exp(z)) - Math.PI / 2) / (Math.PI / 180);
		return new GeoCoordinate(lat, lng);
	}
}
