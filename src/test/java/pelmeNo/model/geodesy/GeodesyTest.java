/*
 * Checks geoid heights against known EGM96 values within 0.5 to 1.5 m, and the distance between
 * two points in Paris and London within 500 m.
 */
package pelmeNo.model.geodesy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.Test;

import pelmeNo.model.data.TrackPoint;

class GeodesyTest {
	@Test
	void geoidHeightMatchesEgm96() {
		// EGM96 (15' grid) values: 17.16 m at 0/0, 44.56 m in Paris, -106.29 m south of India, -32.76 m in New York
		assertEquals(17.16, GeoidModel.Companion.geoidHeight(0, 0), 0.5);
		assertEquals(44.56, GeoidModel.Companion.geoidHeight(48.8566, 2.3522), 1.5);
		assertEquals(-106.29, GeoidModel.Companion.geoidHeight(4.5, 78.5), 1.5);
		// New York's longitude is passed as -74.006 + 360 = 285.994, so geoidHeight is expected to
		// accept longitudes on a 0..360 scale.
		assertEquals(-32.76, GeoidModel.Companion.geoidHeight(40.7128, -74.006 + 360), 1.5);
	}

	@Test
	void distanceParisLondon() {
		// Both points share Date(0) and a NaN altitude, so only latitude and longitude differ
		// between them.
		TrackPoint paris = new TrackPoint(new Date(0), 48.8566, 2.3522, Double.NaN, 0);
		TrackPoint london = new TrackPoint(new Date(0), 51.5074, -0.1278, Double.NaN, 0);
		assertEquals(343_560, GeoDistance.Companion.distance(paris, london), 500);
	}
}
