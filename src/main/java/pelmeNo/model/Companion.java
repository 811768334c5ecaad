package pelmeNo.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Static part of the image model.<br/>
 */
public final class Companion
{
  private Companion() {}

  /**
   * The marker is unused; this only delegates to the private constructor.
   */
  public Companion(DefaultConstructorMarker marker)
  {
    this();
  }

}
