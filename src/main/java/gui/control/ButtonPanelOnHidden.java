package gui.control;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Work done when a {@link ButtonPanel} is hidden, run as a coroutine on the Swing dispatcher: fade it out.
 */
final class ButtonPanelOnHidden implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

  private final ButtonPanel owner;

  ButtonPanelOnHidden(ButtonPanel owner, Continuation<?> completion) {
    this.owner = owner;
  }

  @Override
  public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
    owner.startFadeOut();
    return Unit.INSTANCE;
  }
}
