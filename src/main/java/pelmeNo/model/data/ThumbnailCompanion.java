package pelmeNo.model.data;

/**
 * Holder without state; Thumbnail keeps its single instance in Companion.
 */
public final class ThumbnailCompanion {
    private ThumbnailCompanion() {
    }

    public ThumbnailCompanion(e.f.b.i marker) {
        this();
    }
}
