/*
 * Serves the zone IDs the JVM offers as a combo box model, building a TimeZone for a row only when
 * asked, and keeps the selected zone apart from the list.
 */
package pelmeNo.view.comp;

import java.util.TimeZone;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import event.Event;

/**
 * All time zones, the default one selected first. Choosing another fires the event given at
 * construction (no parameters).
 */
final class TimeZoneComboBoxModel extends AbstractListModel<TimeZone> implements ComboBoxModel<TimeZone> {

  private static final long serialVersionUID = 1;
  private final String event;
  private final String[] ids = TimeZone.getAvailableIDs();
  private TimeZone selected = TimeZone.getDefault();

  TimeZoneComboBoxModel(String event) {
    this.event = event;
  }

  @Override
  public int getSize() {
    return ids.length;
  }

  @Override
  public TimeZone getElementAt(int index) {
    // TimeZone.getTimeZone hands out a new object per call, so setSelectedItem compares IDs rather
    // than objects.
    return TimeZone.getTimeZone(ids[index]);
  }

  @Override
  public Object getSelectedItem() {
    return selected;
  }

  @Override
  public void setSelectedItem(Object item) {
    // Choosing the zone already selected, or anything that is not a TimeZone such as null, changes
    // nothing and fires no event.
    if (item instanceof TimeZone && !((TimeZone) item).getID().equals(selected.getID())) {
      selected = (TimeZone) item;
      // Indices -1, -1 follow the Swing combo box convention for a selection change, not a change
      // of rows.
      fireContentsChanged(this, -1, -1);
      Event.COMPANION.fire(event);
    }
  }

  public TimeZone getSelectedTimeZone() {
    return selected;
  }
}
