package pelmeNo.model;

import pelmeNo.model.data.Photo;

/**
 * Reverts each bean and matches it against the track again.
 */
public final class ResetTask extends BeanTask
{
  private final TrackMatcher matcher;

  public ResetTask(TrackMatcher matcher)
  {
    super(4, null);
    this.matcher = matcher;
  }

  @Override
  protected void processBean(Photo bean)
  {
    // The order matters: applyTrack skips a bean that still has a position and altitude.
    bean.revertAll();
    matcher.applyTrack(bean);
  }

}
