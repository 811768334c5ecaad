package gui.control;

import e.f.b.i;

public final class ButtonPanelCompanion {
  private ButtonPanelCompanion() {
  }

  /**
   * The argument is ignored and only separates this constructor from the private one.
   */
  public ButtonPanelCompanion(i marker) {
    this();
  }
} // ButtonPanelCompanion
