package gui.control.button;

import e.f.b.i;

public final class CancelButtonCompanion {
  private CancelButtonCompanion() {
  }

  /**
   * The argument is ignored and only separates this constructor from the private one.
   */
  public CancelButtonCompanion(i marker) {
    this();
  }
} // CancelButtonCompanion
