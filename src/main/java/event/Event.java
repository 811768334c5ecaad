package event;

import kotlin.jvm.internal.Intrinsics;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An Event instance represents a particular event
 * that other classes can send and listen to.
 * <p>
 * You can connect the event to any number of event listeners.
 * <p>
 * An EventHandler is allowed to request that no further handler be notified
 * for the current fire of the event, by returning {@code false}.
 */
@SuppressWarnings("CanBeFinal")
public final class Event implements Comparable {

    /**
     * Shared entry point for finding events by name, firing them and linking handlers.
     */
    public static final EventBus COMPANION = new EventBus(null);

    private static final Logger EVENT_LOGGER;

    private static final Logger TRACE_LOGGER;

    private final String eventName;

    @SuppressWarnings("LocalVariableHidingMemberVariable")
    public Event(final String eventName) {
        super();
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        this.eventName = eventName;
    }

    /**
     * Fire the event.
     * <p>
     * All links responding to this event will receive a call with parameters {@code eventParams}.
     * <p>
     * Links registered with the specified {@code source} are notified first, then the links registered
     * without source.<br>
     * If source is {@code null} only the links registered without source are notified.
     *
     * @param eventParams parameters passed to the handlers
     * @param source      source object of the event
     * @return {@code true} if the event chain was not interrupted,
     *         {@code false} if at least one of {@link EventHandler}'s returned {@code false}.
     *         Errors thrown by handlers are logged and ignored.
     */
    public final boolean fire(final Object source, final EventParams eventParams) {
        // The trace message is built only when debug is enabled, since it concatenates the source
        // and parameters.
        if (TRACE_LOGGER.isDebugEnabled()) {
            logFire("Fire ", source, eventParams);
        }
        // Without a source only the global links run, and they receive a null source.
        if (source == null) {
            return invokeHandlers((Object) null, (Object) null, eventParams);
        }
        // Links registered for this source run first, with the source as both lookup key and
        // handler argument. Global links run only if none stopped the chain; e.g. if a source link
        // returns false, global links are skipped and false is returned.
        boolean ret = invokeHandlers(source, source, eventParams);
        if (ret) {
            ret = invokeHandlers((Object) null, source, eventParams);
        }

        return ret;
    }

    // Default-argument variant: bit 1 of the mask clears the source, bit 2 clears the parameters.
    public static boolean fire(Event event, Object source, EventParams params, int mask, Object marker) {
        if ((mask & 1) != 0) {
            source = null;
        }
        if ((mask & 2) != 0) {
            params = null;
        }
        return event.fire(source, params);
    }

    private final void logFire(String prefix, final Object source, final EventParams eventParams) {
        final StringBuilder sb = new StringBuilder();
        sb.append(prefix).append(this);
        if (source == null) {
            sb.append(" from unspecified source");
        } else {
            sb.append(" from source object ").append(source).append(" (").append(source.getClass()).append(")");
        }
        if (eventParams == null) {
            sb.append(" without parameters");
        } else {
            sb.append(" with parameter(s) ").append(eventParams);
        }
        TRACE_LOGGER.debug(sb.toString());
    }

    /**
     * Execute the specified handler {@code action} when the current event is raised by the specified {@code source} object.
     * <p>
     * A warning is logged when the {@code action} has no method compatible with this event.
     *
     * @param source Object on which the given action was called.
     *               {@code source} may be set to {@code null} to indicate a global link.
     * @param action Action to be executed whenever the event is cast from the specified source.
     * @param ctx    Optional {@link EventContext} with parameters passed to the specified action when event
     *               is fired.
     */
    public final void dispatch(final Object source, final Object action, final EventContext ctx) {
        Intrinsics.checkNotNullParameter(action, "action");

        if (TRACE_LOGGER.isDebugEnabled()) {
            logLink(source, action, ctx);
        }
        // Registration happens even when no compatible method exists; only a warning is logged.
        final ReflectiveHandler h = new ReflectiveHandler(this, source, action);
        if (!h.hasCompatibleMethods()) {
            // The {} placeholder receives the source class text, or nothing for a global link.
            EVENT_LOGGER.warn("No Compatible method found to process Event \"" + eventName + "\"{}",
                source == null ? "" : " on source " + source.getClass() + '.');
        }
        EventRegistry.INSTANCE.register(this, source, h, ctx);
    }

    private final void logLink(final Object source, final Object action, final EventContext ctx) {
        final StringBuilder sb = new StringBuilder();
        sb.append("Link ").append(this);
        if (source == null) {
            sb.append(" for any source");
        } else {
            sb.append(" for source object ").append(source).append(" (").append(source.getClass()).append(")");
        }
        if (ctx == null) {
            sb.append(" without context");
        } else {
            sb.append(" with context ").append(ctx);
        }
        sb.append(". Processor is ").append(action).append(" (").
            append(action.getClass()).append(")");
        TRACE_LOGGER.debug(sb.toString());
    }

    private final boolean invokeHandlers(final Object process, final Object source, final EventParams params)
       {
        final EventAction[] actions = EventRegistry.INSTANCE.getActions(this, process);
        // A null array is treated as having no links, so the chain counts as uninterrupted.
        if (actions == null) {
            return true;
        }

        for (final EventAction cb : actions) {
            try {
                EventHandler h = cb.getHandler();
                // A weakly held handler may have been collected; such entries are skipped, not
                // removed.
                if (h != null) {
                    if (TRACE_LOGGER.isDebugEnabled()) {
                        TRACE_LOGGER.debug("...Execute " + h + " with parameter(s) " + params);
                    }
                    if (!h.handle(this, source, cb.getContext(), params)) {
                        return false; // the handler interrupted the event chain
                    }
                }
            } catch (final Throwable e) {
                EVENT_LOGGER.error(">>>>>>>> Error processing event \"" +
                    eventName + "\"{}.\nThe following error has been ignored:\n",
                    source == null ? " without source" : (" on " + source + " object"), e);
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return eventName.hashCode();
    }

    @Override
    public final boolean equals(final Object other) {
        // Equality is identity, while hashCode and ordering use the name only.
        return (this == other);
    }

    @Override
    public int compareTo(final Object other) {
        // Casts unconditionally, so comparing with a non-Event throws ClassCastException.
        return compareByName((Event) other);
    }

    public int compareByName(final Event other) {
        Intrinsics.checkNotNullParameter(other, "other");
        return this.eventName.compareTo(other.eventName);
    }

    @Override
    public final String toString() {
        return "Event '" + eventName + '\'';
    }

    public static final Logger getEventLogger() {
        return EVENT_LOGGER;
    }

    public static final Logger getTraceLogger() {
        return TRACE_LOGGER;
    }

    static {
        // "Event" carries warnings and errors; "EventTrace" carries the debug trace of fire and
        // link calls.
        EVENT_LOGGER = LoggerFactory.getLogger("Event");
        TRACE_LOGGER = LoggerFactory.getLogger("EventTrace");
    }

}
