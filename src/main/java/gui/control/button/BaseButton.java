package gui.control.button;

import event.Event;

import icons.GuiIcons;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Base class for buttons that dispatch events.
 */
public class BaseButton extends JButton {
  public static final BaseButtonCompanion Companion = new BaseButtonCompanion(null);
  private static final long serialVersionUID = 1493410610906701904L;

  private final transient Event dispatcher;

  //=== Instance =================================================================================

  /**
   * Constructor that initializes the button icon and the action to dispatch an event.
   *
   * @param evtName Event name to dispatch when the button is pressed.
   * @param text    Button text.
   * @param icon    Button icon.
   * @param toolTip Tooltip text.
   */
  public BaseButton(String evtName, String text, Icon icon, String toolTip) {
    super();
    // The event is looked up once here; later changes to the name mapping do not affect this
    // button.
    dispatcher = Event.COMPANION.getEvent(evtName);
    if (icon == null) {
      // A null icon falls back to the default icon, so the button always shows one.
      icon = GuiIcons.getDefaultIcon();
    }
    setIcon(icon);
    // A null toolTip leaves the tooltip unset.
    if (toolTip != null) {
      setToolTipText(toolTip);
    }
    setMargin(new Insets(1, 1, 1, 1));
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    setPreferredSize(new Dimension(40, 40));
    setAlignmentX(0.5f);
    setAlignmentY(0.5f);
    addActionListener((ActionEvent actionEvent) -> {
      // Fires with this button as the source on every click.
      Event.fire(this.dispatcher, this, null, 2, null);
    });
  }

} // BaseButton
