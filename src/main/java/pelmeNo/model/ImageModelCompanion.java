package pelmeNo.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Static part of the image model.<br/>
 */
public final class ImageModelCompanion
{
  private ImageModelCompanion() {}

  /**
   * The marker is unused; this only delegates to the private constructor.
   */
  public ImageModelCompanion(DefaultConstructorMarker marker)
  {
    this();
  }

}
