/*
 * Paints each row of a list of TrackPoint with one reusable panel. getListCellRendererComponent
 * casts the row value and calls updateForItem, which sets colours from the selection state, fills
 * the value labels from the point and returns this same panel. The constructor builds the captions
 * and value labels once, in three MigLayout rows. Only the text and colours change per row. The
 * panel's own repaint, invalidate and firePropertyChange overrides do nothing, so setting it up
 * for each row sends no requests from the panel itself.
 */
package pelmeNo.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import kotlin.jvm.internal.Intrinsics;
import net.miginfocom.swing.MigLayout;

import pelmeNo.i18n.Messages;
import pelmeNo.config.AppConstants;
import pelmeNo.config.Options;
import pelmeNo.geo.GeoCoordinate;
import pelmeNo.model.geodesy.GeoidModel;
import pelmeNo.model.data.TrackPoint;
import pelmeNo.service.UtcDateFormat;

final class GPSListCellRenderer extends JPanel implements ListCellRenderer
{
	/**
	 * Holds a GPSListCellRendererCompanion, whose shown code declares only constructors.
	 */
	public static final GPSListCellRendererCompanion companion = new GPSListCellRendererCompanion(null);
	private final JLabel pointNumberCaption = new JLabel(Messages.INSTANCE.getString("GPSListView.PointNumber")); //$NON-NLS-1$
	private final JLabel dateCaption = new JLabel(Messages.INSTANCE.getString("GPSListView.GMTDate")); //$NON-NLS-1$
	private final JLabel latitudeCaption = new JLabel(Messages.INSTANCE.getString("GPSListView.Latitude")); //$NON-NLS-1$
	private final JLabel longitudeCaption = new JLabel(Messages.INSTANCE.getString("GPSListView.Longitude")); //$NON-NLS-1$
	private final JLabel wgs84Caption = new JLabel(Messages.INSTANCE.getString("GPSListView.WGS84")); //$NON-NLS-1$
	private final JLabel seaLevelCaption = new JLabel(Messages.INSTANCE.getString("GPSListView.SeaLevel")); //$NON-NLS-1$
	private final JLabel dateValue = new JLabel(""); //$NON-NLS-1$
	private final JLabel latitudeValue = new JLabel(""); //$NON-NLS-1$
	private final JLabel longitudeValue = new JLabel(""); //$NON-NLS-1$
	private final JLabel altitudeValue = new JLabel(""); //$NON-NLS-1$
	private final JLabel seaLevelValue = new JLabel(""); //$NON-NLS-1$
	private final JLabel indexLabel = new JLabel(""); //$NON-NLS-1$
	private static final long serialVersionUID = -1L;
	/**
	 * Read once when the class loads, from the "textLabelInverted" option, with RGB 110,115,125 as
	 * the fallback; only the captions of a selected row use it.
	 */
	private static final Color INVERTED_TEXT_COLOR = Options.INSTANCE.getUiColor("textLabelInverted", new Color(110, 115, 125)); //$NON-NLS-1$

	/**
	 * The list must be non-null; item may be null, in which case every value label is blanked but
	 * the row number is still shown.
	 */
	public Component updateForItem(JList<? extends TrackPoint> list, TrackPoint item, int index, boolean isSelected, boolean hasFocus) {
		Intrinsics.checkNotNullParameter(list, "list");
		setBackground(isSelected
				? AppConstants.INSTANCE.getSelectionBackground()
				: AppConstants.INSTANCE.getLightBackground());

		// A selected row paints the point-number caption and all values in dark text and the other
		// captions in the inverted colour; an unselected row uses the label colour for captions
		// and the alternate foreground for values.
		if (isSelected) {
			pointNumberCaption.setForeground(AppConstants.INSTANCE.getDarkText());
			dateCaption.setForeground(INVERTED_TEXT_COLOR);
			latitudeCaption.setForeground(INVERTED_TEXT_COLOR);
			longitudeCaption.setForeground(INVERTED_TEXT_COLOR);
			wgs84Caption.setForeground(INVERTED_TEXT_COLOR);
			seaLevelCaption.setForeground(INVERTED_TEXT_COLOR);

			indexLabel.setForeground(AppConstants.INSTANCE.getDarkText());
			dateValue.setForeground(AppConstants.INSTANCE.getDarkText());
			latitudeValue.setForeground(AppConstants.INSTANCE.getDarkText());
			longitudeValue.setForeground(AppConstants.INSTANCE.getDarkText());
			altitudeValue.setForeground(AppConstants.INSTANCE.getDarkText());
			seaLevelValue.setForeground(AppConstants.INSTANCE.getDarkText());
		} else {
			pointNumberCaption.setForeground(AppConstants.INSTANCE.getTextForegroundAlt());
			dateCaption.setForeground(AppConstants.INSTANCE.getLabelText());
			latitudeCaption.setForeground(AppConstants.INSTANCE.getLabelText());
			longitudeCaption.setForeground(AppConstants.INSTANCE.getLabelText());
			wgs84Caption.setForeground(AppConstants.INSTANCE.getLabelText());
			seaLevelCaption.setForeground(AppConstants.INSTANCE.getLabelText());

			indexLabel.setForeground(AppConstants.INSTANCE.getTextForegroundAlt());
			dateValue.setForeground(AppConstants.INSTANCE.getTextForegroundAlt());
			latitudeValue.setForeground(AppConstants.INSTANCE.getTextForegroundAlt());
			longitudeValue.setForeground(AppConstants.INSTANCE.getTextForegroundAlt());
			altitudeValue.setForeground(AppConstants.INSTANCE.getTextForegroundAlt());
			seaLevelValue.setForeground(AppConstants.INSTANCE.getTextForegroundAlt());
		}

		// The number shown is one-based: row index 0 displays "1".
		indexLabel.setText(String.format("%1$d", Integer.valueOf(index + 1))); //$NON-NLS-1$

		double lon;
		double lat;
		if (item != null) {
			// A time whose millisecond value is zero or negative shows an empty date instead of a
			// formatted one.
			dateValue.setText((item.getTime().getTime() > 0L)
					? UtcDateFormat.INSTANCE.getFormat().format(item.getTime())
					: ""); //$NON-NLS-1$

			GeoCoordinate coord = item.getPosition();
			lat = coord.getLatitude();
			lon = coord.getLongitude();

			// Six decimals in the default locale, so 48.8566 is shown as "48.856600°".
			latitudeValue.setText(String.format("%1$.6f°", Double.valueOf(lat))); //$NON-NLS-1$
			longitudeValue.setText(String.format("%1$.6f°", Double.valueOf(lon))); //$NON-NLS-1$

			double altitude = item.getAltitude();
			// A NaN altitude blanks both the raw and the sea-level figures, because the sea-level
			// value is derived from it.
			if (Double.isNaN(altitude)) {
				altitudeValue.setText(""); //$NON-NLS-1$
				seaLevelValue.setText(""); //$NON-NLS-1$
			} else {
				// altitudeValue shows the raw altitude beside the WGS84 caption, formatted with
				// the configured locale.
				altitudeValue.setText(String.format(Options.INSTANCE.getLocale(),"%1$.1f m",altitude)); //$NON-NLS-1$
				// The sea-level figure is the altitude minus what GeoidModel.geoidHeight
				// returns for this latitude and longitude.
				seaLevelValue.setText(String.format(Options.INSTANCE.getLocale(),"%1$.1f m",altitude - GeoidModel.Companion.geoidHeight(lat, lon))); //$NON-NLS-1$
			}
		} else {
			// With no point, every value label is cleared so that no text from the previously
			// rendered row remains.
			dateValue.setText(""); //$NON-NLS-1$
			latitudeValue.setText(""); //$NON-NLS-1$
			longitudeValue.setText(""); //$NON-NLS-1$
			altitudeValue.setText(""); //$NON-NLS-1$
			seaLevelValue.setText(""); //$NON-NLS-1$
		}
		return this;
	}

	/**
	 * After the normal background fill, a light grey line is drawn across the bottom pixel row as
	 * a separator between list entries.
	 */
	protected void paintComponent(Graphics g) {
		Intrinsics.checkNotNullParameter(g, "g");
		super.paintComponent(g);
		g.setColor(Color.LIGHT_GRAY);
		g.drawLine(0, this.getHeight() - 1, this.getWidth(), this.getHeight() - 1);
	}

	/**
	 * Reports opaque whatever setOpaque was given, so the background set in updateForItem always
	 * covers the cell.
	 */
	public final boolean isOpaque() {
		return true;
	}

	// Repaint, layout and property change requests are ignored.
	public final void invalidate() {  }
	public final void repaint() {  }
	public final void revalidate() {  }
	public final void repaint(long tm, int x, int y, int width, int height) {  }
	public final void repaint(Rectangle r) {
		// Only the null check on r remains, and no repaint is requested.
		Intrinsics.checkNotNullParameter(r, "r");  }

	/**
	 * All nine firePropertyChange overloads only check that the property name is non-null and
	 * notify no listeners.
	 */
	protected final void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		Intrinsics.checkNotNullParameter(propertyName, "propertyName");
	}

	public final void firePropertyChange(String propertyName, byte oldValue, byte newValue) {
		Intrinsics.checkNotNullParameter(propertyName, "propertyName");
	}

	public final void firePropertyChange(String propertyName, char oldValue, char newValue) {
		Intrinsics.checkNotNullParameter(propertyName, "propertyName");
	}

	public final void firePropertyChange(String propertyName, short oldValue, short newValue) {
		Intrinsics.checkNotNullParameter(propertyName, "propertyName");
	}

	public final void firePropertyChange(String propertyName, int oldValue, int newValue) {
		Intrinsics.checkNotNullParameter(propertyName, "propertyName");
	}

	public final void firePropertyChange(String propertyName, long oldValue, long newValue) {
		Intrinsics.checkNotNullParameter(propertyName, "propertyName");
	}

	public final void firePropertyChange(String propertyName, float oldValue, float newValue) {
		Intrinsics.checkNotNullParameter(propertyName, "propertyName");
	}

	public final void firePropertyChange(String propertyName, double oldValue, double newValue) {
		Intrinsics.checkNotNullParameter(propertyName, "propertyName");
	}

	public final void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
		Intrinsics.checkNotNullParameter(propertyName, "propertyName");
	}

	public GPSListCellRenderer() {
		super();

		// The point-number caption and its value share a bold 13-point Tahoma font, so that row
		// number stands out.
		pointNumberCaption.setFont(new Font("Tahoma", Font.BOLD, 13)); //$NON-NLS-1$
		indexLabel.setFont(new Font("Tahoma", Font.BOLD, 13)); //$NON-NLS-1$
		setOpaque(true);

		setBackground(AppConstants.INSTANCE.getLightBackground());
		// The layout has four columns: a caption, a growing value, another caption and another
		// growing value, with 5-pixel gaps. It has three rows, with a 2-pixel top inset and
		// 5-pixel gaps.
		setLayout(new MigLayout(
				"fillx", //$NON-NLS-1$
				"5[]5[fill,grow]5[]5[fill,grow]5", //$NON-NLS-1$
				"2[]5[]5[]5")); //$NON-NLS-1$

		// Components are added left to right, and "wrap" closes a row after its fourth cell. The
		// third row needs no wrap because it is the last.
		add(pointNumberCaption, "right"); //$NON-NLS-1$
		add(indexLabel);
		add(dateCaption, "right"); //$NON-NLS-1$
		add(dateValue, "wrap"); //$NON-NLS-1$

		add(latitudeCaption, "right"); //$NON-NLS-1$
		add(latitudeValue);
		add(longitudeCaption, "right"); //$NON-NLS-1$
		add(longitudeValue, "wrap"); //$NON-NLS-1$

		add(wgs84Caption, "right"); //$NON-NLS-1$
		add(altitudeValue);
		add(seaLevelCaption, "right"); //$NON-NLS-1$
		add(seaLevelValue);
	}

	/**
	 * The cast lets a null value through to updateForItem's null branch; a value that is not a
	 * TrackPoint throws ClassCastException here.
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		return updateForItem(list, (TrackPoint)value, index, isSelected, cellHasFocus);
	}
}
