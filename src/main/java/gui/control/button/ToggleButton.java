package gui.control.button;

import event.Event;
import event.EventParams;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button with two states up(pressed) and down(depressed).
 * Shows the up or down icon and tooltip depending on the current state.
 */
public class ToggleButton extends JButton {
  public static final ToggleButtonCompanion Companion = new ToggleButtonCompanion(null);
  private static final long serialVersionUID = 6679101652908793730L;

  /**
   * Key under which the click event carries the current pressed state as a Boolean.
   */
  public static final String STATE_PARAM_KEY = "2StateButtonStateParam";

  private final Icon iconUp;
  private final String toolTipUp;

  private final Icon iconDown;
  private final String toolTipDown;

  private final transient Event dispatcher;

  private boolean pressed;

  //=== Instance =================================================================================

  /**
   * Constructor that initializes the button icon and the action to dispatch an event.
   *
   * @param event       Event name to dispatch when the button is pressed.
   * @param iconUp      Icon for pressed(up) state.
   * @param toolTipUp   Tooltip text for pressed(up) state.
   * @param iconDown    Icon for depressed(released) state.
   * @param toolTipDown Tooltip text for depressed(released) state.
   */
  public ToggleButton(String event, Icon iconUp, String toolTipUp, Icon iconDown, String toolTipDown) {
    super();

    this.iconUp = iconUp;
    this.toolTipUp = toolTipUp;
    this.iconDown = iconDown;
    this.toolTipDown = toolTipDown;
    dispatcher = Event.COMPANION.getEvent(event);
    setMargin(new Insets(1, 1, 1, 1));
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    setPreferredSize(new Dimension(40, 40));
    setAlignmentX(0.5f);
    setAlignmentY(0.5f);
    // pressed starts false, so this call passes the equality guard in setPressed and sets the up
    // icon and tooltip; calling it with false would leave no icon set.
    setPressed(true);
    addActionListener((ActionEvent actionEvent) -> {
      // The click does not flip pressed; it reports the state as it is when clicked, and callers
      // must call setPressed to change it.
      dispatcher.fire(this, new EventParams().put(ToggleButton.STATE_PARAM_KEY, pressed));
    });
  }

  //=== Methods ==================================================================================

  /**
   * @return Current state of the button, pressed/true or depressed/false.
   */
  public final boolean isPressed() {
    return pressed;
  }

  /**
   * @param set New state of the button, pressed/true or depressed/false.
   */
  public final void setPressed(boolean set) {
    // Icon and tooltip are only updated on a real state change.
    if (pressed == set) {
      return;
    }
    pressed = set;
    // true shows iconUp and toolTipUp, false shows iconDown and toolTipDown.
    setIcon(set ? iconUp : iconDown);
    setToolTipText(set ? toolTipUp : toolTipDown);
  }

} // ToggleButton
