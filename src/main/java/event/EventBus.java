package event;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.slf4j.Logger;

/**
 * Name-based entry points; every call resolves the name through EventRegistry before firing or
 * linking.
 */
public final class EventBus {

    private EventBus() {
    }

    public final Logger getEventLogger() {
        return Event.getEventLogger();
    }

    public final Logger getTraceLogger() {
        return Event.getTraceLogger();
    }

    /**
     * Get event for the specified name.
     *
     * @param name the event name.
     * @return the event instance
     */
    public final Event getEvent(final String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        return EventRegistry.INSTANCE.getEvent(name);
    }

    /**
     * Fire the event without source nor parameter.
     *
     * @param e event to fire
     * @return the event result
     */
    public final boolean fire(final String e) {
        Intrinsics.checkNotNullParameter(e, "event");
        // A null source means only links registered without a source are notified, and handlers
        // get no parameters.
        return Event.COMPANION.getEvent(e).fire(null, null);
    }

    /**
     * Fire the event from the specified source, without parameter.
     * <p>
     * For more informations, see {@link event.Event#fire(Object, EventParams)}
     *
     * @param e event to fire
     * @param source event source fired
     * @return the event result
     */
    public final boolean fire(final String e, final Object source) {
        Intrinsics.checkNotNullParameter(e, "event");
        // With a source, its own links are notified before the global ones, as described in
        // Event.fire.
        return Event.COMPANION.getEvent(e).fire(source, null);
    }

    /**
     * Fire the event with parameters, without source.
     * <p>
     * For more informations, see {@link event.Event#fire(Object, EventParams)}
     *
     * @param e event to fire
     * @param params event parameter
     * @return the event result
     */
    public final boolean fire(final String e, final EventParams params) {
        Intrinsics.checkNotNullParameter(e, "event");
        // Parameters without a source reach the global links only.
        return Event.COMPANION.getEvent(e).fire(null, params);
    }

    /**
     * Dispatch an event handler {@code action} with the event {@code e}
     * when event {@code e} is raised without any specified source.
     *
     * For more informations, see {@link event.Event#dispatch(Object, Object, EventContext)}
     *
     * @param e event name
     * @param action to be executed whenever the event {@code e} is cast.
     */
    public final void dispatch(final String e, final Object action) {
        Intrinsics.checkNotNullParameter(e, "event");
        Intrinsics.checkNotNullParameter(action, "action");
        // A null source makes this a global link, notified on every fire of the event whatever the
        // source.
        Event.COMPANION.getEvent(e).dispatch(null, action, null);
    }

    /**
     * Dispatch an event handler {@code action} with the event {@code e}
     * when event {@code e} is raised on the specified source.
     *
     * For more informations, see {@link event.Event#dispatch(Object, Object, EventContext)}
     *
     * @param e event to link with action
     * @param action to be executed whenever the event {@code e} is cast.
     * @param src the source to send event
     */
    public final void dispatchTo(final String e, final Object src, final Object action) {
        Intrinsics.checkNotNullParameter(e, "event");
        Intrinsics.checkNotNullParameter(action, "action");
        // Links the action to src only; a null src gives the same global link as dispatch.
        Event.COMPANION.getEvent(e).dispatch(src, action, null);
    }

    /**
     * Public constructor used for Event.COMPANION; it delegates to the private one.
     */
    public EventBus(final DefaultConstructorMarker __constructor_marker) {
        this();
    }

}
