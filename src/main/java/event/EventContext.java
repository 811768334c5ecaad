/*
 * Chainable name-to-value store that a link supplies at registration and that is later handed to
 * handlers as their context. Each put checks the name and stores through super.set.
 */
package event;

import kotlin.jvm.internal.Intrinsics;

/**
 * An EventContext values list is created as data to hold context values passed to event handlers.
 *
 */
public final class EventContext extends EventData {

    public EventContext put(final String name, final boolean value) {
        Intrinsics.checkNotNullParameter(name, "name");
        super.set(name, value);
        return this;
    }

    public EventContext put(final String name, final int value) {
        Intrinsics.checkNotNullParameter(name, "name");
        super.set(name, value);
        return this;
    }

    public EventContext put(final String name, final Object value) {
        Intrinsics.checkNotNullParameter(name, "name");
        super.set(name, value);
        return this;
    }

    /**
     * The set overrides route through put so that callers typed as EventData get the same name
     * check; put calls super.set, so the two do not recurse.
     */
    @Override
    public EventData set(final String name, final boolean obj){
        return this.put(name, obj);
    }

    @Override
    public EventData set(final String name, final int obj) {
        return this.put(name, obj);
    }

    @Override
    public EventData set(final String name, final Object obj) {
        return this.put(name, obj);
    }

}
