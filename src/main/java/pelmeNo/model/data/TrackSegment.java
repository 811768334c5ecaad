/*
 * Collects track points in insertion order and keeps running totals updated on each addPoint, so
 * start and end time, distance and point count are read without iterating.
 */
package pelmeNo.model.data;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import pelmeNo.model.geodesy.GeoDistance;

/** A track segment is an ordered series of {@link TrackPoint}s */
public final class TrackSegment implements kotlin.jvm.internal.markers.KMappedMarker, Iterable<TrackPoint> {
    private final List<TrackPoint> points = new ArrayList<>();
    private Date startTime;
    private Date endTime;
    private double distance;
    private int pointCount;

    public final Date getStartTime() { return this.startTime; }

    public final Date getEndTime() { return this.endTime; }

    /** Total distance between the points of this segment */
    public final double getDistance() { return this.distance; }

    public final int getPointCount() { return this.pointCount; }

    /** Adds a point to this segment */
    public final void addPoint(TrackPoint pt) {
        Intrinsics.checkNotNullParameter(pt, "pt");
        Date time = pt.getTime();
        // Points with a time at or before the epoch are kept but do not affect start or end; start
        // is the first timed point, and end is the last timed point added, not the latest time.
        if (time.getTime() > 0) {
            if (this.startTime == null) {
                this.startTime = time;
            }
            this.endTime = time;
        }
        int size = this.points.size();
        if (size != 0) {
            // Distance grows by the step from the previous point, so it depends on insertion
            // order.
            this.distance += GeoDistance.Companion.distance(this.points.get(size - 1), pt);
        }
        this.pointCount++;
        this.points.add(pt);
    }

    @Override // java.lang.Iterable
    public Iterator<TrackPoint> iterator() { return this.points.iterator(); }

    /**
     * Returns zero when no point had a positive time.
     */
    public final long getDuration() { return (this.startTime == null || this.endTime == null) ? 0L : this.endTime.getTime() - this.startTime.getTime(); }

    public final TrackPoint getFirstPoint() { return this.points.size() > 0 ? this.points.get(0) : null; }

    public final TrackPoint getLastPoint() { return this.points.size() > 0 ? this.points.get(this.points.size() - 1) : null; }
}
