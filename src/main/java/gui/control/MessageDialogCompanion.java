package gui.control;

import e.f.b.i;

public final class MessageDialogCompanion {
  private MessageDialogCompanion() {
  }

  /**
   * The argument is ignored and only separates this constructor from the private one.
   */
  public MessageDialogCompanion(i marker) {
    this();
  }
} // MessageDialogCompanion
