package gui.control;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Work done when a {@link MessageDialog} is hidden, run as a coroutine on the Swing dispatcher: fade it out.
 */
final class MessageDialogOnHidden implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

  private final MessageDialog owner;

  MessageDialogOnHidden(MessageDialog owner, Continuation<?> completion) {
    this.owner = owner;
  }

  @Override
  public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
    owner.startFadeOut();
    return Unit.INSTANCE;
  }
}
