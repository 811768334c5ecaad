/*
 * Holds no state or methods; the public constructor ignores its marker argument and delegates to
 * the private one.
 */
package gui.control;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ButtonPanelCompanion {
  private ButtonPanelCompanion() {
  }

  public ButtonPanelCompanion(DefaultConstructorMarker marker) {
    this();
  }
} // ButtonPanelCompanion
