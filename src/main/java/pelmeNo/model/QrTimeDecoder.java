package pelmeNo.model;

import java.awt.image.BufferedImage;
import java.util.LinkedList;
import java.util.List;

import com.google.zxing.Binarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import pelmeNo.PelmeNo;
import pelmeNo.model.data.Photo;
import pelmeNo.service.ThumbBuilder;

/**
 * Decodes QR code time information from a beans content.<br/>
 * The QR text has the form <code>&lt;seconds&gt;</code>, counted from
 * {@link #EPOCH_BASE_MS}. If that time lies within one day of the image
 * time, the bean's time stamp and the offset are updated.
 */
public final class QrTimeDecoder extends AsyncWorker
{
  private static final QrTimeDecoderCompanion Companion = new QrTimeDecoderCompanion(null);

  /**
   * Thread save queue of images arrived for processing.
   */
  private final List<Photo> pending = new LinkedList<>();

  /**
   * Thumbnail size over both directions for QR evaluation.<br>
   * This is a trade-off between resolution and execution efficiency.
   */
  private static final int THUMB_SIZE = 512;

  /**
   * The time offset in milliseconds of the base of the QR time,
   * i.e. 2017-01-01, 0:00h <i>GMT</i>
   */
  private static final long EPOCH_BASE_MS = 1483228800000L;

  /**
   * One day in milliseconds<br>
   * The QR time may not differ from the image creation time by this period
   * or more.
   */
  private static final long ONE_DAY_MS = 24 * 60 * 60 * 1000L;

  /**
   * Clears the pending list.
   */
  public final void clearPending()
  {
    synchronized (pending) {
      pending.clear();
    }
  }

  /**
   * Adds a bean to the processing queue.<br/>
   * Starts QR code evaluation
   * @param bean The bean
   */
  public final void enqueue(Photo bean)
  {
    // The queue has its own monitor because enqueue and the loop run in different coroutines.
    synchronized (pending) {
      pending.add(bean);
    }
    // Start loop if not busy
    if (!hasJob())
      BuildersKt.launch(PelmeNo.INSTANCE.getMainScope(), EmptyCoroutineContext.INSTANCE,
        CoroutineStart.DEFAULT, (Function2) new QrLoopStarter(this, null));
  }

  /**
   * The processing loop
   */
  private final void processQueue()
  {
    com.google.zxing.qrcode.QRCodeReader decoder = new com.google.zxing.qrcode.QRCodeReader();
    while (!isCancelled()) {
      Photo bean;
      synchronized (pending) {
        // One bean is taken per lock, so enqueue never waits for a decode; an empty queue ends the
        // loop.
        bean = pending.isEmpty() ? null : pending.remove(0);
      }
      if (bean == null)
        break;
      Long imgTime = bean.getTimeOriginal();
      // Without an original time there is nothing to compare, so the bean is skipped.
      if (imgTime == null)
        continue;
      long img = imgTime;
      BufferedImage bitmap = ThumbBuilder.INSTANCE.loadImage(bean, false);
      if (bitmap == null)
        continue;
      // Cancellation is tested between the costly steps of load, scale and decode.
      if (isCancelled())
        break;
      // Compact the processing cost
      BufferedImage scaled = ThumbBuilder.INSTANCE.scaleToFit(bitmap, THUMB_SIZE, THUMB_SIZE);
      // Flushed only when scaling returned a new image, since scaled may be the same object.
      if (scaled != bitmap)
        bitmap.flush();
      int width = scaled.getWidth();
      int height = scaled.getHeight();
      int[] rgbS = scaled.getRGB(0, 0, width, height, null, 0, scaled.getWidth());
      RGBLuminanceSource source = new RGBLuminanceSource(width, height, rgbS);
      BinaryBitmap binaryBitmap = new BinaryBitmap((Binarizer) new com.google.zxing.common.HybridBinarizer((LuminanceSource) source));
      if (isCancelled())
        break;
      Result result;
      try {
        result = decoder.decode(binaryBitmap);
      }
      catch (Exception e) {
        // An image without a decodable code is skipped.
        continue;
      }
      if (isCancelled())
        break;
      String text = result.getText();
      // Only text of the form "<digits>" is used: "<600>" gives qTime = EPOCH_BASE_MS + 600000.
      if (StringsKt.startsWith(text, "<", false) && StringsKt.endsWith(text, ">", false))
      {
        long qTime;
        try {
          String l1 = text.substring(1, text.length() - 1);
          qTime = Long.parseLong(l1) * 1000L + EPOCH_BASE_MS;
        }
        catch (Exception e) {
          continue;
        }
        // The distance from the bean's time base
        long dt = img - qTime;
        // Both bounds are exclusive: a difference of exactly one day is rejected.
        if (dt < ONE_DAY_MS && dt > -ONE_DAY_MS) {
          bean.setTimestamp(qTime);
          AsyncWorker.instance.getModel().beanChanged(bean);
          // Division truncates toward zero: dt = -1500 ms gives an offset of -1 s, and dt = 90000
          // ms gives 90 s.
          AsyncWorker.instance.getModel().setOffset((int) (dt / 1000L));
        }
      }
    }
  }

  /** True while the loop runs. */
  public final boolean isRunning()
  {
    return hasJob();
  }

  /** Runs the processing loop until the queue is empty or cancelled. */
  public final void runProcessQueue()
  {
    processQueue();
  }

  public static final void runLoop(QrTimeDecoder decoder)
  {
    decoder.processQueue();
  }

}
