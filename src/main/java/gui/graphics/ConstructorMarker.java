package gui.graphics;

import e.f.b.i;

public final class ConstructorMarker {
  private ConstructorMarker() {
  }

  /**
   * The argument is ignored; it only gives this public constructor a distinct signature.
   */
  public ConstructorMarker(i marker) {
    this();
  }
} // ConstructorMarker
