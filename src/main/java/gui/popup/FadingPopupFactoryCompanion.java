package gui.popup;

import kotlin.jvm.internal.DefaultConstructorMarker;

import gui.window.FadeWindow;

import javax.swing.PopupFactory;
import javax.swing.UIManager;

public final class FadingPopupFactoryCompanion {

  private FadingPopupFactoryCompanion() {
  }

  /**
   * The argument is ignored and only separates this constructor from the private one.
   */
  public FadingPopupFactoryCompanion(DefaultConstructorMarker marker) {
    this();
  }

  public boolean isMacOs() {
    return FadingPopupFactory.isMacOs();
  }

  /**
   * Retrieves the maximum opacity value for popups.
   *
   * @param component Component name.
   * @return Maximum opacity value.
   */
  public int getMaxOpacity(String component) {
    // Key is built from the name, e.g. "JToolTip" gives "FadingJToolTip.MaxOpacity"; a missing or
    // non-Integer entry yields 100.
    final var uiEntry = UIManager.get("Fading" + component + ".MaxOpacity");
    return uiEntry != null && (uiEntry instanceof Integer) ? ((Integer) uiEntry) : FadingPopupFactory.MAX_OPACITY;
  }

  /**
   * @param component Component name.
   * @return Delay of the fade timer.
   */
  public int getTimerDelay(String component) {
    final var uiEntry = UIManager.get("Fading" + component + ".TimerDelay");
    // A missing or non-Integer entry yields 10.
    return uiEntry != null && (uiEntry instanceof Integer) ? ((Integer) uiEntry) : FadingPopupFactory.TIMER_DELAY;
  }

  /**
   * @param component Component name.
   * @return Opacity change per fade step.
   */
  public int getDeltaOpacity(String component) {
    final var uiEntry = UIManager.get("Fading" + component + ".DeltaOpacity");
    // A missing or non-Integer entry yields 10.
    return uiEntry != null && uiEntry instanceof Integer ? ((Integer) uiEntry) : FadingPopupFactory.DELTA_OPACITY;
  }

  public void install() {
    // On macOS nothing is installed unless windows can be translucent.
    if (isMacOs() && !FadeWindow.Companion.isTranslucencySupported()) {
      return;
    }
    final var actualFactory = PopupFactory.getSharedInstance();
    // Prevents wrapping a fading factory in another one, so the stored factory is never fading.
    if (actualFactory instanceof FadingPopupFactory) {
      return;
    }
    PopupFactory.setSharedInstance(new FadingPopupFactory(actualFactory, null));
  }

  public void uninstall() {
    PopupFactory actualFactory = PopupFactory.getSharedInstance();

    FadingPopupFactory fadingPopupFactory = actualFactory instanceof FadingPopupFactory ? (FadingPopupFactory) actualFactory : null;
    // No-op when the shared factory is not fading, including when something else replaced it after
    // install.
    if (fadingPopupFactory == null) {
      return;
    }

    // Restores the factory that was shared when install ran.
    PopupFactory.setSharedInstance(FadingPopupFactory.getStoredFactory(fadingPopupFactory));
  }

} // FadingPopupFactoryCompanion
