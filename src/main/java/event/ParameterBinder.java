/*
 * Maps each parameter of a listener method to a ParameterInfo, using its declared type and
 * annotations. Event, EventParams and EventContext parameters are recognised by type and must
 * carry no binding annotation. Every other parameter needs exactly one of @EventSource,
 * @EventParam, @ContextParam or a named @Param. ListenerMethod calls the binder through Function1
 * once per index, and each rejection is thrown as a RuntimeException naming the index and the
 * method.
 */
package event;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import event.annotation.ContextParam;
import event.annotation.EventParam;
import event.annotation.EventSource;
import event.annotation.NotNull;
import event.annotation.Param;

import java.lang.annotation.Annotation;

final class ParameterBinder extends Lambda implements Function1 {
    final Annotation[][] annotations;
    final ListenerMethod owner;
    final Class<?>[] paramTypes;

    ParameterBinder(Annotation[][] annotations, ListenerMethod owner, Class<?>[] paramTypes) {
        super(1);
        this.annotations = annotations;
        this.owner = owner;
        this.paramTypes = paramTypes;
    }

    public final ParameterInfo bindParameter(int index) {
        int annotationCount = this.annotations[index].length;
        Annotation targetAnnotation = null;
        boolean nullable = true;
        // A bare @Param or @NotNull only marks the parameter as non-nullable and may be combined with one binding
        // annotation.
        for (int i = 0; i < annotationCount; i++) {
            Annotation current = this.annotations[index][i];
            if (current instanceof Param && ((Param) current).value().isEmpty() || current instanceof NotNull) {
                nullable = false;
            } else if (current instanceof EventSource || current instanceof EventParam || current instanceof ContextParam || current instanceof Param) {
                // Two binding annotations on one parameter are rejected, e.g. @EventSource
                // together with @EventParam.
                if (targetAnnotation != null) {
                    throw new RuntimeException("Parameter #" + index + " have some incompatible annotations in parameters of method " + this.owner.getMethod());
                }
                targetAnnotation = current;
            }
        }
        Class paramType = this.paramTypes[index];
        ParameterInfo parameterInfo;
        // Event is matched by its exact class and is always non-nullable, since fire always passes
        // the event itself. EventParams and EventContext are matched by assignability and keep the
        // nullability computed above.
        if (Intrinsics.areEqual(paramType, Event.class)) {
            if (targetAnnotation != null) {
                throw new RuntimeException("Event parameter have an incompatible annotation " + targetAnnotation + " in parameters #" + index + " of method " + this.owner.getMethod());
            }
            parameterInfo = new ParameterInfo(null, ParameterKind.Event, paramType, false);
        } else if (EventParams.class.isAssignableFrom(paramType)) {
            if (targetAnnotation != null) {
                throw new RuntimeException("EventParams parameter have an incompatible annotation " + targetAnnotation + " in parameters #" + index + " of method " + this.owner.getMethod());
            }
            parameterInfo = new ParameterInfo(null, ParameterKind.ParamObject, paramType, nullable);
        } else if (EventContext.class.isAssignableFrom(paramType)) {
            if (targetAnnotation != null) {
                throw new RuntimeException("EventContext parameter have an incompatible annotation " + targetAnnotation + " in parameters #" + index + " of method " + this.owner.getMethod());
            }
            parameterInfo = new ParameterInfo(null, ParameterKind.ContextObject, paramType, nullable);
        } else if (targetAnnotation == null) {
            throw new RuntimeException("Parameter #" + index + " could not be bound because it has no annotations in method " + this.owner.getMethod());
        } else if (targetAnnotation instanceof EventSource) {
            parameterInfo = new ParameterInfo(null, ParameterKind.Source, paramType, nullable);
        } else if (targetAnnotation instanceof EventParam || targetAnnotation instanceof Param) {
            parameterInfo = new ParameterInfo(paramKey(targetAnnotation), ParameterKind.ParamValue, paramType, nullable);
        } else if (targetAnnotation instanceof ContextParam) {
            parameterInfo = new ParameterInfo(((ContextParam) targetAnnotation).value(), ParameterKind.ContextValue, paramType, nullable);
        } else {
            throw new AssertionError("BUG: Illegal parameter type");
        }
        return parameterInfo;
    }

    // The key is given as @Param("x"), @EventParam("x") or @EventParam(name = "x").
    private static String paramKey(Annotation a) {
        if (a instanceof Param) {
            return ((Param) a).value();
        }
        EventParam p = (EventParam) a;
        // value takes precedence, and name is used only when value is empty.
        return p.value().isEmpty() ? p.name() : p.value();
    }

    /**
     * Function1 entry point: the boxed index is unwrapped and passed to bindParameter.
     */
    @Override
    public Object invoke(Object p) {
        return bindParameter(((Number) p).intValue());
    }
}
