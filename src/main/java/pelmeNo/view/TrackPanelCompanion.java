package pelmeNo.view;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A holder class whose shown code has only a private constructor and a marker-taking public
 * constructor.
 */
public final class TrackPanelCompanion {
	private TrackPanelCompanion() {  }

	public TrackPanelCompanion(DefaultConstructorMarker marker) {
		this();
	}
}
