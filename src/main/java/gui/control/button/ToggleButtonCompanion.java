package gui.control.button;

import e.f.b.i;

public final class ToggleButtonCompanion {
  private ToggleButtonCompanion() {
  }

  /**
   * The argument is ignored and only separates this constructor from the private one.
   */
  public ToggleButtonCompanion(i marker) {
    this();
  }
} // ToggleButtonCompanion
