package gui.control.button;

import e.f.b.i;

public final class BaseButtonCompanion {
  private BaseButtonCompanion() {
  }

  /**
   * The argument is ignored and only separates this constructor from the private one.
   */
  public BaseButtonCompanion(i marker) {
    this();
  }
} // BaseButtonCompanion
