package pelmeNo.model;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import com.torvavio.ExifWriter;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import pelmeNo.PelmeNo;
import pelmeNo.model.data.Photo;

/**
 * Media file hierarchy loader and model.<br>
 * This pools all image files recursively from the directory hierarchy
 * specified by the user, and maps them per camera.<br/>
 * A coroutine is spawned by {@link #load}.<br/>
 * <br/>
 * <b>!Image model is subject to multi-threading!</b>
 */
public final class ImageModel extends AsyncWorker
{
  public static final ImageModelCompanion Companion = new ImageModelCompanion(null);

  /**
   * Reentrant R/W lock for list operations.
   */
  private final ReentrantReadWriteLock rwListLock = new ReentrantReadWriteLock();

  /**
   * The list of all files.<br/>
   * There is no directory on any level.<br/>
   * <b>This collection must not be destroyed.</b>
   */
  private final List<Photo> imageList = new ArrayList<>();

  /**
   * Image lists mapped by the camera name.<br/>
   * Access is protected by the read write lock.
   */
  private final TreeMap<String, List<Photo>> cameraLists = new TreeMap<>();

  /**
   * Collection of image extensions.<br/>
   * @see #acceptFile
   */
  private static final String[] imageExtensions = {
    ".j2c", ".j2k", ".jif",
    ".jp2", ".jpc", ".jpeg",
    ".jpg", ".jpx", ".png",
    ".tif", ".tiff",
    // RAW formats
    ".cr2", ".cr3", ".dng",
    ".erf", ".mef", ".mrw",
    ".nef", ".orf", ".pef",
    ".raw", ".crw", ".rw2",
    ".nrw", ".srw", ".arw",
    ".raf", ".sr2" };

  /**
   * Recognized extensions of track data.<br/>
   * @see #acceptFile
   */
  private static final String[] trackExtensions = {
    ".gpx", ".kml", ".kmz" };

  /**
   * Static image filter instance, performs {@link #acceptFile} to the File
   */
  private static final FileFilter imageFilter = ImageModel::acceptFile;

  /**
   * Size of image model list, read under the read lock.<br/>
   */
  public final int size()
  {
    // Blocks while scanDirectories holds the write lock, that is until the whole file list has
    // been read or the scan is cancelled.
    Lock lock = rwListLock.readLock();
    lock.lock();
    try {
      return imageList.size();
    }
    finally {
      lock.unlock();
    }
  }

  /**
   * Runs the action while holding the read lock.<br/>
   * This is used to iterate over all elements with a stable size of the
   * image list.
   * @param action The lambda definition
   * @see #size
   */
  public final <T> T withReadLock(Function0<? extends T> action)
  {
    Lock lock = rwListLock.readLock();
    lock.lock();
    try {
      return action.invoke();
    }
    finally {
      lock.unlock();
    }
  }

  /**
   * This clears the data structures.<br/>
   * It must not be called while the model is running.
   */
  public final void clearAll()
  {
    if (hasJob())
      throw new IllegalArgumentException("BUG: The image model is running");
    imageList.clear();
    cameraLists.clear();
  }

  /**
   * Removes a deleted image from the image list and its camera list, under the write lock.
   */
  public final void remove(Photo bean)
  {
    Lock lock = rwListLock.writeLock();
    lock.lock();
    try {
      imageList.remove(bean);
      List<Photo> cameraList = cameraLists.get(bean.getModel());
      if (cameraList != null)
        cameraList.remove(bean);
    }
    finally {
      lock.unlock();
    }
  }

  /**
   * Provides an iterator backed from the internal image list.<br/>
   * <br/>
   * <b>THIS DOES NOT ACQUIRE A READ LOCK</b>
   * @see #size
   */
  public final Iterator<Photo> iterator()
  {
    return imageList.iterator();
  }

  /**
   * Spawns a directory scanner loading images in the given hierarchy
   * @param directories The directories, separated with <code>';'</code>
   * @param recursive <code>true</code> to pool subdirectories
   * @see #scanDirectories
   */
  public final void load(String directories, boolean recursive)
  {
    if (hasJob())
      throw new IllegalArgumentException("BUG: Model is active");
    // Loading only appends, so the caller has to clear the model first.
    if (!imageList.isEmpty())
      throw new IllegalArgumentException("BUG: Image list is not empty");

    // Prepare working processing background task
    setCancelled(false);
    setJob(BuildersKt.launch(PelmeNo.INSTANCE.getDefaultScope(), EmptyCoroutineContext.INSTANCE,
      CoroutineStart.DEFAULT, new ImageFolderLoadJob(this, directories, recursive, null)));
  }

  /**
   * Loads the images.<br>
   * Image files are collected from the directories, shuffled and read under
   * the write lock; track files are handed to a separate loader.
   * @param s Directory string
   * @param recursive Select images from all subdirectories
   */
  private final void scanDirectories(String s, boolean recursive)
  {
    // Resolve recursive directory to a sequential image list
    List<File> fileList = new ArrayList<>();
    List<File> workQueue = new LinkedList<>();
    // Each ';'-separated part becomes one start directory; parts that are not directories are
    // dropped in the loop below.
    List<String> tokenizer = StringsKt.split(s, new String[] { ";" }, false, 0);
    for (String dir : tokenizer)
      workQueue.add(new File(dir));

    // Process fifo queue
    while (!isCancelled() && !workQueue.isEmpty())
    {
      // Taking from the head makes the walk breadth first: all files of a directory are listed
      // before those of its subdirectories.
      File dir = workQueue.remove(0);
      // Exclude original image directories
      if (!dir.isDirectory() || ".original".equals(dir.getName()))
        continue;
      AsyncWorker.instance.getModel().notifyFileStart(dir);
      // The filter passes subdirectories as well as image and track files; a null result from
      // listFiles skips this directory.
      File[] files = dir.listFiles(imageFilter);
      if (files == null)
        continue;
      // Subdirectories are queued only when recursive is set; otherwise they are ignored.
      for (File file : files) {
        if (isCancelled())
          break;
        if (file.isDirectory())
        {
          if (recursive)
            workQueue.add(file);
        }
        else
          fileList.add(file);
      }
    }
    AsyncWorker.instance.getModel().setTotal(fileList.size());
    java.util.Collections.shuffle(fileList); // Like dealing cards willy nilly

    // The write lock is held across all tag reads, so readers see either no images or the complete
    // list.
    Lock lock = rwListLock.writeLock();
    lock.lock();
    try {
      for (File file : fileList) {
        if (isCancelled())
          break;
        String fName = file.getName();
        int max = fName.length();
        boolean isImage = true;
        for (String ext : trackExtensions) {
          int l = ext.length();
          // A name shorter than the extension gives a negative offset, which never matches.
          if (StringsKt.regionMatches(fName, max - l, ext, 0, l, true)) {
            isImage = false;
            break;
          }
        }
        // isImage is true for every accepted file that is not track data, i.e. for images.
        if (isImage)
        {
          // Progress advances before the tag read, so files without readable tags also count.
          AsyncWorker.instance.getModel().advance(1);
          Map tagMap = ExifWriter.readTags(file);
          // Files for which no tags are read are counted but enter neither list.
          if (tagMap != null) {
            Photo bean = new Photo(file, tagMap);
            imageList.add(bean);
            // The first bean of a camera creates its list; the TreeMap keeps camera names sorted.
            List<Photo> cameraList = cameraLists.get(bean.getModel());
            if (cameraList == null) {
              cameraList = new ArrayList<>();
              cameraLists.put(bean.getModel(), cameraList);
            }
            cameraList.add(bean);
            AsyncWorker.instance.getModel().imageLoaded(bean);
          }
          continue;
        }
        // Track files go to a separate coroutine and never enter the image lists.
        BuildersKt.launch(PelmeNo.INSTANCE.getMainScope(), EmptyCoroutineContext.INSTANCE,
          CoroutineStart.DEFAULT, (Function2) new FileLoadWorker(file, null));
      }
    }
    finally {
      lock.unlock();
    }
  }

  /**
   * Accepts directories, except <code>.original</code> ones, and files with
   * a known image or track suffix.<br/>
   * @param f The file
   * @return <code>true</code> if the file is either an accepted directory or
   * matches a known suffix
   */
  private static final boolean acceptFile(File f)
  {
    // The name test is case-insensitive here, so ".Original" directories are also left out of
    // listings.
    if (f.isDirectory())
      return !StringsKt.equals(f.getName(), ".original", true);
    String name = f.getName();
    int max = name.length();
    for (String ext : imageExtensions) {
      int l = ext.length();
      if (StringsKt.regionMatches(name, max - l, ext, 0, l, true))
        return true;
    }
    for (String ext : trackExtensions) {
      int l = ext.length();
      if (StringsKt.regionMatches(name, max - l, ext, 0, l, true))
        return true;
    }
    return false;
  }

  /**
   * Static entry point used by the load coroutine.
   */
  public static final void runScan(ImageModel model, String s, boolean recursive)
  {
    model.scanDirectories(s, recursive);
  }

  /**
   * Loads the images of the directories; the body of the load coroutine.
   */
  public final void loadInto(String s, boolean recursive)
  {
    scanDirectories(s, recursive);
  }

}
