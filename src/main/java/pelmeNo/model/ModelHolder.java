package pelmeNo.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Provider of the model.<br>
 */
public final class ModelHolder
{
  private ModelHolder() {}

  /**
   * Provides the active model instance.<br/>
   * @return The model
   */
  public final PhotoModel getModel()
  {
    return EventDispatcher.getModel();
  }

  /**
   * The marker is unused; this only delegates to the private constructor.
   */
  public ModelHolder(DefaultConstructorMarker marker)
  {
    this();
  }

}
