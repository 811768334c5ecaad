package pelmeNo.model.data;

/**
 * Holder without state; Track keeps its single instance in Companion.
 */
public final class TrackCompanion {
    private TrackCompanion() {
    }

    public TrackCompanion(e.f.b.i marker) {
        this();
    }
}
