/*
 * Wraps one registered handler and its optional context for the registry. A ReflectiveHandler is
 * kept by a strong reference, while any other EventHandler and every context are kept only through
 * weak references, so getHandler or getContext can return null once the referent has been garbage
 * collected. Event's invokeHandlers skips an action whose handler is null.
 */
package event;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

/**
 * An Event action to interface event action class and the event handler.
 */
public final class EventAction {

    /**
     * Exactly one of handlerRef and handlerFn is non-null; the constructor chooses which from the
     * handler's runtime type.
     */
    private final WeakReference<EventHandler> handlerRef;

    private final ReflectiveHandler handlerFn;

    private final WeakReference<EventContext> contextRef;

    /**
     * Set only for weakly held handlers, so toString can still name the handler class after the
     * reference has been cleared.
     */
    private final Class<?> handlerClass;

    public EventAction(final EventHandler handler, final EventContext ctx) {
        super();
        Intrinsics.checkNotNullParameter(handler, "a");
        if (handler instanceof ReflectiveHandler) {
            this.handlerClass = null;
            this.handlerRef = null;
            this.handlerFn = (ReflectiveHandler) handler;
        } else {
            this.handlerClass = handler.getClass();
            this.handlerRef = new WeakReference<>(handler);
            this.handlerFn = null;
        }

        // A null context stays null rather than a reference to null, so getContext returns null
        // both when no context was given and when it was collected.
        this.contextRef = (ctx == null) ? null : new WeakReference<>(ctx);
    }

    public final EventHandler getHandler() {
        return this.handlerRef != null ? this.handlerRef.get() : (EventHandler) this.handlerFn;
    }

    public final EventContext getContext() {
        return this.contextRef != null ? this.contextRef.get() : null;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("EventActionBean [");

        if (this.handlerRef != null) {
            sb.append("action=").append(this.handlerClass);
        }
        if (this.handlerFn != null) {
            sb.append(this.handlerFn.toString());
        }
        if (this.contextRef != null) {
            sb.append(", ");
            EventContext context = this.contextRef.get();
            if (context == null) {
                sb.append("!! Context has been garbage !!");
            } else {
                sb.append("context=").append(context);
            }
        }
        sb.append("]");
        return sb.toString();
    }

}
