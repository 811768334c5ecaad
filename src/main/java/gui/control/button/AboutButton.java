package gui.control.button;

import i18n.GuiMessages;

import icons.GuiIcons;

public final class AboutButton extends BaseButton {
  public static final AboutButtonCompanion Companion = new AboutButtonCompanion(null);
  private static final long serialVersionUID = 7303542461261582476L;

  public static final String EVENT_NAME = "About";

  //=== Instance =================================================================================

  /**
   * Constructor.
   *
   * @param evtName Event name to dispatch when the button is pressed.
   * @param toolTip Tooltip text.
   */
  public AboutButton(String evtName, String toolTip) {
    // The button has no text; a null toolTip falls back to the localized "AboutButton.Title"
    // message.
    super(evtName, null, GuiIcons.getAboutIcon(), toolTip != null ? toolTip : GuiMessages.INSTANCE.getMessage("AboutButton.Title"));
  }

  public AboutButton() {
    // Fires the "About" event with the default tooltip.
    this(EVENT_NAME, null);
  }

  public AboutButton(String toolTip) {
    this(EVENT_NAME, toolTip);
  }
} // AboutButton
