package gui.control.button;

import e.f.b.i;

public final class ExitButtonCompanion {
  private ExitButtonCompanion() {
  }

  /**
   * The argument is ignored and only separates this constructor from the private one.
   */
  public ExitButtonCompanion(i marker) {
    this();
  }
} // ExitButtonCompanion
