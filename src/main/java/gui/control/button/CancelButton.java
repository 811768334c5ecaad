package gui.control.button;

import i18n.GuiMessages;

import icons.GuiIcons;

public final class CancelButton extends BaseButton {
  public static final CancelButtonCompanion Companion = new CancelButtonCompanion(null);
  private static final long serialVersionUID = 2963609352157484968L;

  public static final String EVENT_NAME = "Cancel";

  //=== Instance =================================================================================

  /**
   * Constructor.
   *
   * @param evtName Event name to dispatch when the button is pressed.
   * @param toolTip Tooltip text.
   */
  public CancelButton(String evtName, String toolTip) {
    // The button has no text; a null toolTip falls back to the localized "CancelButton.Title"
    // message.
    super(evtName, null, GuiIcons.getCancelIcon(), toolTip != null ? toolTip : GuiMessages.INSTANCE.getMessage("CancelButton.Title"));
  }

  public CancelButton() {
    // Fires the "Cancel" event with the default tooltip.
    this(EVENT_NAME, null);
  }

  public CancelButton(String toolTip) {
    this(EVENT_NAME, toolTip);
  }
} // CancelButton
