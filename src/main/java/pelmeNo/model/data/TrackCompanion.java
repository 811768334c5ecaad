/*
 * Empty holder type; the marker constructor just delegates to the private one.
 */
package pelmeNo.model.data;

public final class TrackCompanion {
    private TrackCompanion() {
    }

    public TrackCompanion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }
}
