/*
 * Spinner model for a time offset in seconds, kept between -86399 and 86399, one second short of a
 * full day either way. Stepping reads the editor's current text and adds or subtracts the editor's
 * step size, wrapping at the bounds. setEditor must be called before any stepping, or getEditor
 * throws.
 */
package pelmeNo.view.comp;

import javax.swing.AbstractSpinnerModel;

import event.Event;
import event.EventParams;

final class TimeOffsetSpinnerModel extends AbstractSpinnerModel {

  public static final TimeOffsetSpinnerModelCompanion companion = new TimeOffsetSpinnerModelCompanion(null);
  private int timeOffset;
  public TimeSpinnerEditor editor;
  private static final long serialVersionUID = 1;
  private static final int MAX_OFFSET = 86399;
  private static final int MIN_OFFSET = -86399;

  public TimeOffsetSpinnerModel(int timeOffset) {
    this.timeOffset = timeOffset;
  }

  public final int getTimeOffset() {
    return timeOffset;
  }

  public final TimeSpinnerEditor getEditor() {
    // Throws while the editor is unset, so the model cannot step before it is wired to its editor.
    TimeSpinnerEditor currentEditor = editor;
    if (currentEditor == null) {
      // the editor has not been set yet
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("editor");
    }
    return currentEditor;
  }

  public final void setEditor(TimeSpinnerEditor newEditor) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newEditor, "<set-?>");
    editor = newEditor;
  }

  @Override
  public void setValue(Object newValue) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newValue, "newValue");
    // Non-Integer values are rejected rather than converted.
    if (!(newValue instanceof Integer)) {
      throw new IllegalArgumentException("Illegal value".toString());
    }
    setTimeOffset((Integer) newValue);
  }

  public final void setTimeOffset(int offset) {

    // Setting the same offset again fires nothing. A change first fires the app-wide "TimeOffset"
    // event carrying the new value, then notifies the spinner's change listeners.
    if (offset != timeOffset) {
      timeOffset = offset;
      Event.COMPANION.fire("TimeOffset", (new EventParams()).put("TimeOffset", timeOffset));
      fireStateChanged();
    }
  }

  public Integer getOffsetValue() {
    return timeOffset;
  }

  @Override
  public Object getNextValue() {
    // Starts from the parsed editor text, not the stored offset, so uncommitted typing is counted.
    // For example, text 86000 with step 600 gives 86600, which is above MAX_OFFSET and wraps to
    // -86399.
    int value = getEditor().parseSeconds() + getEditor().getStepSize();
    if (value > MAX_OFFSET) {
      value = MIN_OFFSET;
    }
    return value;
  }

  @Override
  public Object getPreviousValue() {
    // Mirror of getNextValue: going below MIN_OFFSET wraps to MAX_OFFSET.
    int value = getEditor().parseSeconds() - getEditor().getStepSize();
    if (value < MIN_OFFSET) {
      value = MAX_OFFSET;
    }
    return value;
  }

  @Override
  public Object getValue() {
    return getOffsetValue();
  }
}
