package gui.control.button;

import e.f.b.i;

public final class AboutButtonCompanion {
  private AboutButtonCompanion() {
  }

  /**
   * The argument is ignored and only separates this constructor from the private one.
   */
  public AboutButtonCompanion(i marker) {
    this();
  }
} // AboutButtonCompanion
