package pelmeNo.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Static part of the QR time decoder.<br>
 * It holds no state.
 */
final class Companion2
{
  private Companion2() {}

  /**
   * The marker is unused; this only delegates to the private constructor.
   */
  public Companion2(DefaultConstructorMarker marker)
  {
    this();
  }

}
