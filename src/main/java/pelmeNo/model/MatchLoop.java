package pelmeNo.model;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import pelmeNo.model.data.Photo;

/**
 * Work iteration along the image list.<br/>
 * Applies the track to each bean until the matcher is cancelled.
 */
final class MatchLoop extends Lambda implements Function0
{
  final TrackMatcher matcher;

  MatchLoop(TrackMatcher matcher)
  {
    super(0);
    this.matcher = matcher;
  }

  public final void matchAll()
  {
    Iterator iterator = TrackMatcher.getImageModel(matcher).iterator();
    // Cancellation is tested before each bean, so a cancel stops the loop after the bean currently
    // being applied.
    while (!matcher.isCancelled() && iterator.hasNext()) {
      Photo bean = (Photo) iterator.next();
      matcher.applyTrack(bean);
    }
  }

  @Override
  public Object invoke()
  {
    matchAll();
    return Unit.INSTANCE;
  }

}
