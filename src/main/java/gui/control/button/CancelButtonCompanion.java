/*
 * Holds no state or methods; its public constructor ignores the marker and delegates to the
 * private one.
 */
package gui.control.button;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CancelButtonCompanion {
  private CancelButtonCompanion() {
  }

  public CancelButtonCompanion(DefaultConstructorMarker marker) {
    this();
  }
} // CancelButtonCompanion
