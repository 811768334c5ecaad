/*
 * Holds no state or methods; its public constructor ignores the marker and delegates to the
 * private one.
 */
package gui.graphics;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ConstructorMarker {
  private ConstructorMarker() {
  }

  public ConstructorMarker(DefaultConstructorMarker marker) {
    this();
  }
} // ConstructorMarker
