package pelmeNo.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Static part of the QR time decoder.<br>
 * It holds no state.
 */
final class QrTimeDecoderCompanion
{
  private QrTimeDecoderCompanion() {}

  /**
   * The marker is unused; this only delegates to the private constructor.
   */
  public QrTimeDecoderCompanion(DefaultConstructorMarker marker)
  {
    this();
  }

}
