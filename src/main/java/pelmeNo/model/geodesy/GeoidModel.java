package pelmeNo.model.geodesy;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The EGM96 geoid: the height N of the geoid above the WGS-84 ellipsoid, so that
 * ellipsoid height = height above sea level + N. The grid (resource egm96-1deg.bin) holds N in
 * centimetres as big-endian 16-bit integers, 181 rows from latitude -90 to 90 by 1 degree, each
 * with 360 columns from longitude -180 to 179; it was taken every fourth node from the 15' EGM96
 * grid of Debian's proj-data (egm96_15.gtx). Values between nodes are interpolated bilinearly.
 */
public final class GeoidModel {
	public static final GeoidModelCompanion Companion = new GeoidModelCompanion();

	private static final int ROWS = 181;
	private static final int COLS = 360;
	private static short[] grid;

	private GeoidModel() {
	}

	private static synchronized short[] grid() {
		if (grid == null) {
			short[] g = new short[ROWS * COLS];
			try (InputStream in = GeoidModel.class.getResourceAsStream("egm96-1deg.bin");
					DataInputStream data = new DataInputStream(in)) {
				for (int i = 0; i < g.length; i++) g[i] = data.readShort();
			} catch (IOException | NullPointerException e) {
				throw new IllegalStateException("EGM96 grid resource unreadable", e);
			}
			grid = g;
		}
		return grid;
	}

	public static final class GeoidModelCompanion {
		private GeoidModelCompanion() {
		}

		/** Geoid height N in metres at the given WGS-84 latitude and longitude in degrees. */
		public double geoidHeight(double lat, double lon) {
			short[] g = grid();
			double r = Math.max(0, Math.min(ROWS - 1, lat + 90));
			double c = ((lon + 180) % 360 + 360) % 360;
			int r0 = Math.min((int) r, ROWS - 2);
			int c0 = (int) c % COLS;
			int c1 = (c0 + 1) % COLS;
			double fr = r - r0;
			double fc = c - Math.floor(c);
			double south = g[r0 * COLS + c0] * (1 - fc) + g[r0 * COLS + c1] * fc;
			double north = g[(r0 + 1) * COLS + c0] * (1 - fc) + g[(r0 + 1) * COLS + c1] * fc;
			return (south * (1 - fr) + north * fr) / 100.0;
		}
	}
}
