/*
 * Holds no state or methods; its public constructor ignores the marker and delegates to the
 * private one.
 */
package gui.control;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MessageDialogCompanion {
  private MessageDialogCompanion() {
  }

  public MessageDialogCompanion(DefaultConstructorMarker marker) {
    this();
  }
} // MessageDialogCompanion
