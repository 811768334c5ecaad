package gui.control.button;

import e.f.b.i;

public final class OkButtonCompanion {
  private OkButtonCompanion() {
  }

  /**
   * The argument is ignored and only separates this constructor from the private one.
   */
  public OkButtonCompanion(i marker) {
    this();
  }
} // OkButtonCompanion
