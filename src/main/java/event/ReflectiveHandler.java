/*
 * Adapts one listener object to EventHandler for a single event. The constructor scans the
 * object's public methods once and keeps those whose annotation names that event. Each call to
 * handle then invokes them in that order on the object, if it is still reachable, with arguments
 * that each ListenerMethod builds.
 */
package event;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls the public {@link event.annotation.EventHandler} methods of a linked object (inherited ones
 * included) that name the event. The object is held weakly, so a link does not keep it alive.
 */
public final class ReflectiveHandler implements EventHandler {

    /**
     * Weak, so the handler alone never keeps the listener alive; actionName is taken up front so
     * toString still works after it is collected.
     */
    private final WeakReference<Object> action;

    private final String actionName;

    private final List<ListenerMethod> methods = new ArrayList<>();

    public ReflectiveHandler(final Event event, final Object source, final Object action) {
        this.action = new WeakReference<>(action);
        this.actionName = action.getClass().getName();
        for (final Method m : action.getClass().getMethods()) {
            final event.annotation.EventHandler a = m.getAnnotation(event.annotation.EventHandler.class);
            if (a != null && names(a, event)) {
                // Without this, invoking a public method declared in a non-public class fails with
                // IllegalAccessException.
                m.setAccessible(true);
                methods.add(new ListenerMethod(m));
            }
        }
    }

    private static boolean names(final event.annotation.EventHandler a, final Event event) {
        final List<String> names = new ArrayList<>(List.of(a.value()));
        names.add(a.name());
        names.add(a.topic());
        names.add(a.event());
        for (final String name : names) {
            // Empty strings are the annotation defaults and are skipped. getEvent creates the
            // event for an unseen name, and identity works because the registry keeps one Event
            // per name.
            if (!name.isEmpty() && EventRegistry.INSTANCE.getEvent(name) == event) {
                return true;
            }
        }
        return false;
    }

    public boolean hasCompatibleMethods() {
        return !methods.isEmpty();
    }

    @Override
    public boolean handle(final Event evt, final Object source, final EventContext ctx, final EventParams p) {
        final Object target = action.get();
        // A collected listener returns true, just as if every method had run without returning
        // false.
        if (target == null) {
            return true;
        }
        for (final ListenerMethod lm : methods) {
            final Object[] args = lm.buildArguments(evt, source, ctx, p);
            // A null argument array skips only this method; the rest still run.
            if (args == null) {
                continue;
            }
            final Object result;
            try {
                result = lm.getMethod().invoke(target, args);
            } catch (final InvocationTargetException e) {
                // The handler's own exception is unwrapped, so callers see its cause and not the
                // reflection wrapper.
                throw new RuntimeException(e.getCause());
            } catch (final IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            // Only a non-void method returning Boolean.FALSE ends the loop early; later methods
            // are then not called.
            if (!lm.isVoid() && Boolean.FALSE.equals(result)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "action=" + actionName + ", methods=" + methods;
    }
}
