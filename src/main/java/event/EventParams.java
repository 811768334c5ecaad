/*
 * Chainable name-to-value store for the parameters a caller passes when firing an event. Each put
 * checks the name and stores through super.set.
 */
package event;

import kotlin.jvm.internal.Intrinsics;

/**
 * An EventParams parameters list is created as data to hold event parameters.
 *
 */
public final class EventParams extends EventData {

    public EventParams put(final String name, final boolean value) {
        Intrinsics.checkNotNullParameter(name, "name");
        super.set(name, value);
        return this;
    }

    public EventParams put(final String name, final int value) {
        Intrinsics.checkNotNullParameter(name, "name");
        super.set(name, value);
        return this;
    }

    public EventParams put(final String name, final Object value) {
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
