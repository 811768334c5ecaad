package pelmeNo.model;

import java.util.Date;

import pelmeNo.geo.GeoCoordinate;
import pelmeNo.model.data.Photo;
import pelmeNo.model.data.Track;
import pelmeNo.model.data.TrackPoint;
import pelmeNo.model.data.TrackSegment;

/** Adds a track point for every photo that has both a position and a capture time. */
final class AddPointsLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    final Photo[] photos;
    final TrackSegment segment;
    final VirtualTrackManager manager;
    final Track track;

    AddPointsLambda(Photo[] photoArr, TrackSegment segment, VirtualTrackManager manager, Track track) {
        super(0);
        this.photos = photoArr;
        this.segment = segment;
        this.manager = manager;
        this.track = track;
    }

    public final void addPoints() {
        // Photos lacking a position or a capture time are skipped, so the segment can get fewer
        // points than photos, or none.
        for (Photo photo : photos) {
            GeoCoordinate effectivePosition = photo.getEffectivePosition();
            Long timeOriginal = photo.getTimeOriginal();
            // Example: a capture time of 10000 ms with an offset of 3000 gives a point time of
            // 7000 ms.
            if (effectivePosition != null && timeOriginal != null) {
                // point time is the capture time shifted back by the time offset
                segment.addPoint(new TrackPoint(new Date(timeOriginal.longValue() - manager.getTimeOffset()),
                        effectivePosition.getLatitude(), effectivePosition.getLongitude(),
                        photo.getAltitude(), track.getId()));
            }
        }
    }

    @Override
    public Object invoke() {
        addPoints();
        return kotlin.Unit.INSTANCE;
    }
}
