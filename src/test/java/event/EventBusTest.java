/*
 * Exercises the shared event bus: linking handler objects to event names, passing named
 * parameters, running handlers linked to a source before global ones, stopping the chain when a
 * handler returns false, skipping handlers whose parameters are missing or null, and each spelling
 * of the handler annotation.
 */
package event;

import event.annotation.EventHandler;
import event.annotation.EventParam;
import event.annotation.EventSource;
import event.annotation.NotNull;
import event.annotation.Param;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EventBusTest {

    /**
     * All tests use this one bus, so each asserts only on the calls of Recorder objects it creates
     * itself.
     */
    private static final EventBus BUS = Event.COMPANION;

    /**
     * Records each handler call as text in calls; id tells instances apart and stop makes onOrder
     * return false.
     */
    public static class Recorder {
        final List<String> calls = new ArrayList<>();
        final String id;
        boolean stop;

        Recorder(String id) {
            this.id = id;
        }

        @EventHandler("T.params")
        public void onParams(@EventParam("count") int count, @Param @EventParam(name = "label") String label) {
            calls.add(id + ":" + count + ":" + label);
        }

        /**
         * One method is linked under two event names.
         */
        @EventHandler(value = {"T.order", "T.other"})
        public boolean onOrder() {
            calls.add(id);
            return !stop;
        }

        @EventHandler(name = "T.name")
        public void byName(@Param("bean") Object bean) {
            calls.add("name:" + bean);
        }

        @EventHandler(topic = "T.topic")
        public void byTopic(@EventSource Object source) {
            calls.add("topic:" + source);
        }

        @EventHandler(event = "T.event")
        public void byEvent(@NotNull @Param("bean") Object bean) {
            calls.add("event:" + bean);
        }
    }

    @Test
    void firedParametersReachTheLinkedHandler() {
        Recorder r = new Recorder("r");
        BUS.dispatch("T.params", r);
        // fire reports true because no handler stopped the chain.
        assertTrue(BUS.fire("T.params", new EventParams().put("count", 3).put("label", "x")));
        assertEquals(List.of("r:3:x"), r.calls);
        // getEvent gives the same object for the same name on each call.
        assertSame(BUS.getEvent("T.params"), BUS.getEvent("T.params"));
    }

    @Test
    void sourceLinksRunBeforeGlobalOnesAndFalseStopsTheChain() {
        Object source = new Object();
        List<String> order = new ArrayList<>();
        Recorder global = new Recorder("global");
        Recorder local = new Recorder("local");
        BUS.dispatch("T.order", global);
        // local is linked only for fire calls that pass this source object, and it runs before the
        // global link.
        BUS.dispatchTo("T.order", source, local);
        assertTrue(BUS.fire("T.order", source));
        order.addAll(local.calls);
        order.addAll(global.calls);
        assertEquals(List.of("local", "global"), order);

        // With stop set, local returns false, so global is not called: local's calls grow to two,
        // global's stay at one, and fire returns false.
        local.stop = true;
        assertFalse(BUS.fire("T.order", source));
        assertEquals(List.of("local", "local"), local.calls);
        assertEquals(List.of("global"), global.calls);
    }

    @Test
    void handlerWhoseParameterIsMissingIsSkipped() {
        Recorder r = new Recorder("r");
        BUS.dispatch("T.params", r);
        // A missing label, a null label and no parameters at all each skip onParams, so nothing is
        // recorded.
        BUS.fire("T.params", new EventParams().put("count", 1));
        BUS.fire("T.params", new EventParams().put("count", 1).put("label", null));
        BUS.fire("T.params", (EventParams) null);
        assertEquals(List.of(), r.calls);
    }

    @Test
    void everyAnnotationFormReachesItsHandler() {
        Recorder r = new Recorder("r");
        Object source = "src";
        BUS.dispatch("T.name", r);
        BUS.dispatch("T.topic", r);
        BUS.dispatch("T.event", r);
        BUS.dispatch("T.other", r);
        // A null bean still reaches byName, recorded as name:null, while the @NotNull parameter
        // makes byEvent skip the null fire, so only event:b appears.
        BUS.fire("T.name", new EventParams().put("bean", null));
        BUS.fire("T.topic", source);
        BUS.fire("T.event", new EventParams().put("bean", null));
        BUS.fire("T.event", new EventParams().put("bean", "b"));
        // Firing T.other with no parameters reaches onOrder through its second name and records r.
        BUS.fire("T.other");
        assertEquals(List.of("name:null", "topic:src", "event:b", "r"), r.calls);
    }
}
