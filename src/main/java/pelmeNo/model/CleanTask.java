package pelmeNo.model;

import pelmeNo.model.data.Photo;

/**
 * Clears the geo data of each bean and matches it against the track again.<br/>
 */
public final class CleanTask extends BeanTask
{
  private final TrackMatcher matcher;

  public CleanTask(TrackMatcher matcher)
  {
    super(3, null);
    this.matcher = matcher;
  }

  @Override
  protected void processBean(Photo bean)
  {
    // The order matters: applyTrack skips a bean that still has a position and altitude.
    bean.clearGeo();
    matcher.applyTrack(bean);
  }

}
