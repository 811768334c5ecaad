package gui.control.button;

import i18n.GuiMessages;

import icons.GuiIcons;

public final class OkButton extends BaseButton {
  public static final OkButtonCompanion Companion = new OkButtonCompanion(null);
  private static final long serialVersionUID = -3295654206902881015L;

  public static final String EVENT_NAME = "OK";

  //=== Instance =================================================================================

  /**
   * Constructor.
   *
   * @param evtName Event name to dispatch when the button is pressed.
   * @param toolTip Tooltip text.
   */
  public OkButton(String evtName, String toolTip) {
    // The button has no text; a null toolTip falls back to the localized "OkButton.Title" message.
    super(evtName, null, GuiIcons.getOkIcon(), toolTip != null ? toolTip : GuiMessages.INSTANCE.getMessage("OkButton.Title"));
  }

  public OkButton() {
    // Fires the "OK" event with the default tooltip.
    this(EVENT_NAME, null);
  }

  public OkButton(String toolTip) {
    this(EVENT_NAME, toolTip);
  }
} // OkButton
