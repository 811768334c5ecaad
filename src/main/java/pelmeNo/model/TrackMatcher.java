package pelmeNo.model;

import java.util.Date;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import pelmeNo.PelmeNo;
import pelmeNo.geo.GeoCoordinate;
import pelmeNo.model.data.Photo;
import pelmeNo.model.data.TrackPoint;

/**
 * Auto matcher for geo position by track events.
 */
public final class TrackMatcher extends AsyncWorker
{
  private final ImageModel imageModel;
  private final TrackModel trackModel;

  /** Offset time in milliseconds */
  private volatile long timeOffset;

  /**
   * @param imageModel The image model reference
   * @param trackModel The track model reference
   */
  public TrackMatcher(ImageModel imageModel, TrackModel trackModel)
  {
    this.imageModel = imageModel;
    this.trackModel = trackModel;
  }

  /**
   * Sets the time point offset.<br/>
   * If the offset actually changes, the track observer is notified.<br/>
   * @param p The time point offset
   */
  private final void setTimeOffset(long p)
  {
    // Skips the observer call when the offset is unchanged, so repeated seeks to the same second
    // notify nothing.
    if (timeOffset == p)
      return;
    timeOffset = p;
    trackModel.getTrackObserver().offsetChanged(p);
  }

  /**
   * Seeks the given position of the track data.<br/>
   * @param seconds The position in seconds
   */
  public final void seek(int seconds) { setTimeOffset(seconds * 1000L); }

  /**
   * Start auto geo tag by track using.<br>
   */
  public final void startMatching()
  {
    // A running job is kept; a second start is ignored, not queued.
    if (hasJob())
      return;

    // Prepare working processing background task
    setCancelled(false);
    setJob(BuildersKt.launch(PelmeNo.INSTANCE.getDefaultScope(), EmptyCoroutineContext.INSTANCE,
      CoroutineStart.DEFAULT, (Function2) new ProcessorStart(this, null)));
  }

  /**
   * Applies the match for one bean.<br/>
   * Call is ignored, if the position is already found and the altitude is
   * known or modified.<br/>
   * @param bean The image bean
   */
  public final void applyTrack(Photo bean)
  {
    GeoCoordinate eff = bean.getEffectivePosition();
    double alt = bean.getAltitude();
    // Returns only when the position is known and the altitude is either known or modified by
    // hand; otherwise something may still be filled in.
    if (eff != null && (!Double.isNaN(alt) || bean.isAltitudeModified()))
      return;
    Long imgEpoch = bean.getTimeOriginal();
    if (imgEpoch == null)
      return;
    // The offset is subtracted from the image time: with an offset of 30000 ms, an image taken at
    // 12:00:30 is matched to the track point at 12:00:00.
    TrackPoint tp = trackModel.findPointAt(new Date(imgEpoch - timeOffset));
    if (tp != null) {
      // An existing position is never overwritten; only a missing altitude may still be taken from
      // the track.
      if (eff == null) {
        GeoCoordinate trackPosition = tp.getPosition();
        bean.setLocation(trackPosition.getLatitude(), trackPosition.getLongitude(), tp.getTrackId());
      }
      // An altitude that is unknown but modified by hand is left as it is.
      if (Double.isNaN(alt) && !bean.isAltitudeModified())
        bean.setAltitude(tp.getAltitude());
    }
  }

  /**
   * Reverts the photos matched to the given track, except geo-edited ones.<br/>
   * @param trackId The track id
   */
  public final void clearMatches(int trackId)
  {
    new ResetPointsLambda(AsyncWorker.Companion.getModel(), trackId).invoke();
  }

  public static final ImageModel getImageModel(TrackMatcher matcher)
  {
    return matcher.imageModel;
  }

}
