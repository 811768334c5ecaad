package gui.popup;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.UIManager;

/**
 * Factory for creating fading popups instead of the default factory's popups.
 */
public final class FadingPopupFactory extends PopupFactory {
  public static final FadingPopupFactoryCompanion Companion = new FadingPopupFactoryCompanion(null);

  //=== Static ===================================================================================
  private static final boolean isMacOs = System.getProperty("os.name").startsWith("Mac OS X");

  // Defaults for values in Companion UIManager entries
  static final int MAX_OPACITY = 100;
  /**
   * The static block below writes different values (50 and 5) for the JToolTip keys.
   */
  static final int TIMER_DELAY = 10;
  static final int DELTA_OPACITY = 10;

  // Factory for default popups
  private final PopupFactory storedFactory;

  static {
    // Runs at class load, so FadingJToolTip lookups in FadingPopupFactoryCompanion return 100, 50 and 5
    // instead of its fallbacks.
    UIManager.put("FadingJToolTip.MaxOpacity", 100);
    UIManager.put("FadingJToolTip.TimerDelay", 50);
    UIManager.put("FadingJToolTip.DeltaOpacity", 5);
  }

  //=== Instance =================================================================================
  private FadingPopupFactory(PopupFactory storedFactory) {
    super();
    this.storedFactory = storedFactory;
  }

  /**
   * The argument is ignored and only separates this constructor from the private one.
   */
  public FadingPopupFactory(PopupFactory storedFactory, DefaultConstructorMarker marker) {
    this(storedFactory);
  }

  //=== Methods ==================================================================================

  /**
   * Creates a popup of the correct type.
   *
   * @param owner    Component that will wrap the popup.
   * @param contents Inner component of the popup.
   * @param x        x-coordinate of the popup.
   * @param y        y-coordinate of the popup.
   * @return Popup object.
   */
  @Override
  public Popup getPopup(Component owner, Component contents, int x, int y) {
    Popup popup;
    // Combo box popups and PopupMenuBase menus keep the factory that was shared before; every
    // other popup fades.
    if (owner instanceof JComboBox || contents instanceof PopupMenuBase) {
      popup = storedFactory.getPopup(owner, contents, x, y);
    } else {
      popup = new FadePopup(owner, contents, x, y);
    }
    return popup;
  }

  /**
   * @return Whether the JVM runs on macOS.
   */
  public static boolean isMacOs() {
    return isMacOs;
  }

  /**
   * @param factory Fading factory.
   * @return The factory that was shared before the fading factory was installed.
   */
  public static PopupFactory getStoredFactory(FadingPopupFactory factory) {
    // Used by uninstall to put the previous shared factory back.
    return factory.storedFactory;
  }

} // FadingPopupFactory
