/*
 * Empty holder type; the marker constructor just delegates to the private one.
 */
package pelmeNo.model.data;

public final class ThumbnailCompanion {
    private ThumbnailCompanion() {
    }

    public ThumbnailCompanion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }
}
