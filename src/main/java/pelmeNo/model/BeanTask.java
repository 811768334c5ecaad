package pelmeNo.model;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import pelmeNo.PelmeNo;
import pelmeNo.model.data.Photo;

/**
 * Template class for bean processing loops.<br/>
 * {@link #enqueue(Photo)} starts a coroutine for the given bean.
 * {@link #postBatch()} posts the drain of the pending beans, which calls
 * {@link #processBean(Photo)} for each bean.
 * @see AsyncWorker
 */
public abstract class BeanTask extends AsyncWorker
{
  /** The kind id, passed on with every advance of the progress */
  private final int kind;

  /**
   * The kind is fixed per subclass, e.g. 2, 3 or 4.
   */
  private BeanTask(int kind)
  {
    this.kind = kind;
  }

  /**
   * Starts the worker for the given bean, unless a job is running
   * @param bean The start reference
   */
  public final void enqueue(Photo bean)
  {
    // Only one job per task; a call while one runs is dropped together with its bean.
    if (hasJob())
      return;
    setCancelled(false);
    setJob(BuildersKt.launch(PelmeNo.INSTANCE.getDefaultScope(), EmptyCoroutineContext.INSTANCE,
      CoroutineStart.DEFAULT, new BeanTaskJob(bean, this, null)));
  }

  /**
   * Processes one bean.<br/>
   * @param bean The bean
   */
  protected abstract void processBean(Photo bean);

  /**
   * Posts the queue drain activity
   */
  private final void postBatch()
  {
    // The drain is handed to the model's post instead of running in the caller.
    AsyncWorker.instance.getModel().post((Function0) new BatchDrain(this));
  }

  public BeanTask(int kind, DefaultConstructorMarker marker)
  {
    this(kind);
  }

  /**
   * Static accessor so the drain can read the kind.
   */
  public static final int getKind(BeanTask task)
  {
    return task.kind;
  }

  public final int getKind()
  {
    return kind;
  }

  /** Posts the drain of all beans. */
  public final void runPostBatch()
  {
    postBatch();
  }

  /**
   * Static entry point that posts the drain for the given task.
   */
  public static final void startBatch(BeanTask task)
  {
    task.postBatch();
  }

}
