package event;

/**
 * Interface to implement event class handlers.
 * <p>
 * The event processing is interrupted if {@link #handle(Event, Object, EventContext, EventParams)}
 * returns {@code false}; remaining links are then not notified.<br>
 * An error thrown by a handler is logged and ignored, and the remaining links are still notified.
 *
 */
public interface EventHandler {

    /**
     * Handle the specified event.
     *
     * @param evt Event executed.
     * @param source Source object (cast/link) of the event (if any).
     * @param ctx Context data specified by the event handler if any.
     * @param p Parameters data specified by event caller if any.
     * @return {@code true} to continue the event processing,<br>
     * or {@code false} to stop it when this link is executed.
     * In that case, no further link is notified for this particular event cast.
     */
    public boolean handle(final Event evt, final Object source, final EventContext ctx, final EventParams p);

}
