package event;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds one {@link Event} per name, and the links of each event per source. A {@code null} source
 * is a global link. Sources are held weakly and compared by identity.
 */
public final class EventRegistry {

    public static final EventRegistry INSTANCE = new EventRegistry();

    private final Map<String, Event> events = new ConcurrentHashMap<>();

    private final Map<Event, List<Links>> links = new ConcurrentHashMap<>();

    private EventRegistry() {
    }

    public Event getEvent(final String name) {
        return events.computeIfAbsent(name, Event::new);
    }

    public void register(final Event event, final Object source, final EventHandler handler, final EventContext ctx) {
        final List<Links> list = links.computeIfAbsent(event, e -> new ArrayList<>());
        synchronized (list) {
            Links found = find(list, source);
            if (found == null) {
                found = new Links(source);
                list.add(found);
            }
            found.actions.add(new EventAction(handler, ctx));
        }
    }

    /**
     * @return a snapshot of the links of {@code event} for {@code source}, or {@code null} when there are none.
     */
    public EventAction[] getActions(final Event event, final Object source) {
        final List<Links> list = links.get(event);
        if (list == null) {
            return null;
        }
        synchronized (list) {
            final Links found = find(list, source);
            return found == null || found.actions.isEmpty() ? null : found.actions.toArray(new EventAction[0]);
        }
    }

    private static Links find(final List<Links> list, final Object source) {
        for (final Iterator<Links> it = list.iterator(); it.hasNext(); ) {
            final Links l = it.next();
            final Object s = l.source == null ? null : l.source.get();
            if (l.source != null && s == null) {
                it.remove();
            } else if (s == source) {
                return l;
            }
        }
        return null;
    }

    private static final class Links {

        final WeakReference<Object> source;

        final List<EventAction> actions = new ArrayList<>();

        Links(final Object source) {
            this.source = source == null ? null : new WeakReference<>(source);
        }
    }
}
