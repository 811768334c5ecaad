package pelmeNo.model;

import com.torvavio.ExifWriter;
import pelmeNo.model.data.Photo;

/**
 * Writes the tags of those beans whose geo or title data was modified.<br/>
 */
public final class SaveTask extends BeanTask
{
  public SaveTask()
  {
    super(2, null);
  }

  @Override
  protected void processBean(Photo bean)
  {
    // Unmodified beans are skipped, so their files are never written.
    if (bean.isGeoModified() || bean.isTitleModified())
    {
      ExifWriter.writeGeoTags(bean);
    }
  }

}
