/*
 * Declares a class that cannot be instantiated and has no members.
 */
package pelmeNo.geo;

public final class GeoUtils {

	private GeoUtils() { }

}
