/*
 * BeanTask posts this to the model, and invoke then drains the model's pending beans through the
 * task's processBean, advancing progress by the task's kind after each bean.
 */
package pelmeNo.model;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import pelmeNo.model.data.Photo;

/**
 * Drain operation
 */
final class BatchDrain extends Lambda implements Function0
{
  final BeanTask task;

  BatchDrain(BeanTask task)
  {
    super(0);
    this.task = task;
  }

  public final void drain()
  {
    // DO NOT EVALUATE "cancelled" 1st EVERY time!
    Iterator iterator = AsyncWorker.instance.getModel().pendingBeans();
    while (iterator.hasNext() && !task.isCancelled()) {
      task.processBean((Photo) iterator.next());
      // Progress advances once per bean, even when SaveTask writes nothing for it; SaveTask
      // reports kind 2.
      AsyncWorker.instance.getModel().advance(BeanTask.getKind(task));
    }
  }

  @Override
  public Object invoke()
  {
    drain();
    return Unit.INSTANCE;
  }

}
