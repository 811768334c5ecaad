package pelmeNo.view.comp;

import java.util.TimeZone;

import javax.swing.JComboBox;

/**
 * Non-editable drop-down of time zones whose model is built from the given event name. A custom
 * cell renderer draws each entry.
 */
public final class TimeZoneComboBox extends JComboBox<TimeZone> {

  public static final ViewCompanion companion = new ViewCompanion(null);
  private final TimeZoneComboBoxModel model;
  private static final long serialVersionUID = 1;
  private static final String TIME_ZONE_NAME = "TimeZone";

  public TimeZoneComboBox(String event) {
    super();
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(event, "event");

    model = new TimeZoneComboBoxModel(event);
    setEditable(false);
    setModel(model);
    setRenderer(new TimeZoneCellRenderer());
  }

  public TimeZone getTimeZone() {
    return model.getSelectedTimeZone();
  }

  @Override
  public Object getSelectedItem() {
    // Returns the model's selected time zone rather than JComboBox's stored selection.
    return getTimeZone();
  }
}
