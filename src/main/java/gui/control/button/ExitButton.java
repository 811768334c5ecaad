package gui.control.button;

import i18n.GuiMessages;

import icons.GuiIcons;

public final class ExitButton extends BaseButton {
  public static final ExitButtonCompanion Companion = new ExitButtonCompanion(null);
  private static final long serialVersionUID = 7747302041979891194L;

  public static final String EVENT_NAME = "Exit";

  //=== Instance =================================================================================

  /**
   * Constructor.
   *
   * @param evtName Event name to dispatch when the button is pressed.
   * @param toolTip Tooltip text.
   */
  public ExitButton(String evtName, String toolTip) {
    // The button has no text; a null toolTip falls back to the localized "ExitButton.Title"
    // message.
    super(evtName, null, GuiIcons.getExitIcon(), toolTip != null ? toolTip : GuiMessages.INSTANCE.getMessage("ExitButton.Title"));
  }

  public ExitButton() {
    // Fires the "Exit" event with the default tooltip.
    this(EVENT_NAME, null);
  }

  public ExitButton(String toolTip) {
    this(EVENT_NAME, toolTip);
  }
} // ExitButton
