/*
 * Turns TimeZone values into offset-and-ID text before the default list renderer draws them; any
 * other value passes through unchanged.
 */
package pelmeNo.view.comp;

import java.awt.Component;
import java.util.TimeZone;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a time zone as its standard offset and its ID, e.g. "GMT+01:00 Europe/Paris".
 */
final class TimeZoneCellRenderer extends DefaultListCellRenderer {

  private static final long serialVersionUID = 1;

  @Override
  public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
      boolean cellHasFocus) {
    if (value instanceof TimeZone) {
      final TimeZone zone = (TimeZone) value;
      // The raw offset leaves daylight saving out; its absolute value is split into hours and
      // minutes so the sign is printed once, e.g. -12600000 ms gives 210 minutes, shown as
      // GMT-03:30.
      final int minutes = Math.abs(zone.getRawOffset()) / 60000;
      value = String.format("GMT%s%02d:%02d %s", zone.getRawOffset() < 0 ? "-" : "+", minutes / 60, minutes % 60,
          zone.getID());
    }
    return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
  }
}
