/*
 * A holder class whose shown code has only a private constructor and a marker-taking public
 * constructor.
 */
package pelmeNo.view;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GPSListCellRendererCompanion {
	private GPSListCellRendererCompanion() {  }

	public GPSListCellRendererCompanion(DefaultConstructorMarker marker) {
		this();
	}
}
