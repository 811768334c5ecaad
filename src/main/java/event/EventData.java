package event;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values carried by an event ({@link EventParams}) or by a link ({@link EventContext}).
 * An absent key is not the same as a key mapped to {@code null}.
 */
public class EventData {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public EventData set(final String name, final boolean value) {
        values.put(name, value);
        return this;
    }

    public EventData set(final String name, final int value) {
        values.put(name, value);
        return this;
    }

    public EventData set(final String name, final Object value) {
        values.put(name, value);
        return this;
    }

    public boolean contains(final String name) {
        return values.containsKey(name);
    }

    public Object get(final String name) {
        return values.get(name);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
