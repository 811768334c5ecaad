package pelmeNo.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Encapsulates access to the models.
 * 
 */
public final class ModelAccessor {

	private ModelAccessor() { }

	/** Provides access to the picture model. */
	public final PhotoModel getModel() {
		// Looked up on every call, so it always returns the current PhotoModel instance.
		return PhotoModel.getInstance();
	}

	public ModelAccessor(DefaultConstructorMarker marker) {
		this();
	}

}
