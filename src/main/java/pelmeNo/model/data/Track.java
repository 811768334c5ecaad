/*
 * Represents a recorded or virtual track as an ordered list of segments and aggregates their time
 * span, distance and point count. A file-backed track accepts segments only through addSegment. A
 * virtual track has no file, takes its content through replaceSegments and can be turned into a
 * file-backed copy with promoteToTrack. Each instance gets an id from a static counter, and
 * equality and hashing use that id alone.
 */
package pelmeNo.model.data;

import kotlin.jvm.internal.Intrinsics;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import pelmeNo.model.geodesy.GeoDistance;

/**
 * A track is an ordered series of {@link TrackSegment}s.
 */
public final class Track implements kotlin.jvm.internal.markers.KMappedMarker, Iterable<TrackSegment> {
    public static final TrackCompanion Companion = new TrackCompanion(null);

    private final File file;
    private final String name;
    private final java.awt.Color color;
    private final boolean virtual;
    private boolean visible;
    private final List<TrackSegment> segments;
    /**
     * Unique per instance in construction order, starting at 1; equals and hashCode rely on it.
     */
    private final int id;
    private static int nextId;

    public Track(File file, String name, Color color, boolean isVirtual) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(color, "color");
        this.file = file;
        this.name = name;
        this.color = color;
        this.virtual = isVirtual;
        // Enforces that a virtual track has no file and a normal track has one.
        if (this.virtual) {
            if (!(this.file == null)) {
                throw new IllegalArgumentException("BUG: Virtual track should not have a file".toString());
            }
        } else if (this.file == null) {
            throw new IllegalArgumentException("BUG: Track without file".toString());
        }
        this.visible = true;
        this.segments = new ArrayList<>();
        // Pre-increments the shared counter, so the first track gets id 1.
        nextId++;
        this.id = nextId;
    }

    public final File getFile() { return this.file; }

    public final String getName() { return this.name; }

    public final Color getColor() { return this.color; }

    public final boolean isVirtual() { return this.virtual; }

    public final boolean isVisible() { return this.visible; }

    public final void setVisible(boolean value) { this.visible = value; }

    public final int getId() { return this.id; }

    /**
     * Adds a segment to this track. Not allowed for virtual tracks.
     * 
     * @param pt the segment to be added
     * @throws IllegalArgumentException if the current track is virtual
     */
    public final void addSegment(TrackSegment pt) {
        Intrinsics.checkNotNullParameter(pt, "pt");
        // Segments are appended in call order, and no time ordering is checked.
        if (!(!this.virtual)) {
            throw new IllegalArgumentException("add is not allowed for virtual tracks.".toString());
        }
        this.segments.add(pt);
    }

    /**
     * Replaces all segment(s) in the current track with the (single) segment
     * that is passed.
     * 
     * @throws IllegalArgumentException if the current track is not virtual
     */
    public final void replaceSegments(TrackSegment pt) {
        Intrinsics.checkNotNullParameter(pt, "pt");
        if (!this.virtual) {
            throw new IllegalArgumentException("replace is only allowed for virtual tracks.".toString());
        }
        // Clearing first keeps a virtual track at exactly one segment after each call.
        this.segments.clear();
        this.segments.add(pt);
    }

    @Override // java.lang.Iterable
    public Iterator<TrackSegment> iterator() { return this.segments.iterator(); }

    /** Returns the total duration of the track in milliseconds, from earliest to latest timestamp */
    public final long getDuration() {
        // Takes the earliest start and the latest end over all segments, so gaps between segments
        // count; returns zero when no segment has a timestamp.
        Date min = null;
        Date max = null;
        for (TrackSegment seg : this.segments) {
            Date start = seg.getStartTime();
            if (start != null) {
                if (min == null || (min != null && start.compareTo(min) < 0)) {
                    min = start;
                }
            }

            Date end = seg.getEndTime();
            if (end != null) {
                if (max == null || (max != null && end.compareTo(max) > 0)) {
                    max = end;
                }
            }
        }
        return (min == null || max == null) ? 0L : max.getTime() - min.getTime();
    }

    /**
     * Sums per-segment durations and leaves out gaps: for segments spanning minutes 0 to 30 and 60
     * to 80, this gives 50 minutes while getDuration gives 80.
     */
    public final long getTotalSegmentTime() {
        long j = 0;
        for (TrackSegment segment : this.segments) {
            j += segment.getDuration();
        }
        return j;
    }

    public final double getTotalDistance() {
        // Accumulates in a long, so each segment distance and each gap is truncated before adding:
        // segments of 1.9 and 2.9 with a 0.5 gap total 3.
        long dist = 0L;
        TrackPoint prev = null;
        for (TrackSegment seg : this.segments) {
            dist = dist + ((long) seg.getDistance());
            // Adds the straight gap from the previous segment's last point to this segment's first
            // point.
            if (prev != null) {
                TrackPoint first = seg.getFirstPoint();
                if (first == null) {
                    // empty segment: keep the previous end point
                    continue;
                }
                dist = dist + ((long) GeoDistance.Companion.distance(prev, first));
            }
            // An empty first segment leaves prev null, so no gap is measured into the next
            // segment; later empty segments keep the earlier end point.
            prev = seg.getLastPoint();
        }
        return dist;
    }

    public final int getPointCount() {
        int i = 0;
        for (TrackSegment segment : this.segments) {
            i += segment.getPointCount();
        }
        return i;
    }

    /**
     * Only virtual tracks can be promoted to normal tracks.
     * 
     * @return the promoted track
     * @throws IllegalStateException if the current track is not virtual
     */
    public final Track promoteToTrack(File saveFile, String trackName, Color color) {
        Intrinsics.checkNotNullParameter(saveFile, "saveFile");
        Intrinsics.checkNotNullParameter(trackName, "trackName");
        Intrinsics.checkNotNullParameter(color, "color");
        if (!this.virtual) {
            throw new IllegalStateException("Only virtual tracks could be promoted".toString());
        }
        // The new track gets its own id and shares the same segment objects, while the virtual
        // track keeps its own list.
        Track result = new Track(saveFile, trackName, color, false);
        result.segments.addAll(this.segments);
        return result;
    }

    @Override
    public int hashCode() { return this.id; }

    @Override
    public boolean equals(Object other) {
        // Only tracks with the same id are equal, so two tracks loaded from the same file differ.
        return this == other || (other != null && Intrinsics.areEqual(getClass(), other.getClass()) && this.id == ((Track) other).id);
    }
    
    @Override
    public String toString() { return this.name; }
}
