package event;

import e.f.a.b_2;
import e.f.b.m;
import e.f.b.n;

import event.annotations.ContextParam;
import event.annotations.EventParam;
import event.annotations.Param;
import event.annotations.SourceParam;

import java.lang.annotation.Annotation;

final class ParameterBinder extends n implements b_2 {
    final Annotation[][] annotations;
    final ListenerMethod owner;
    final Class<?>[] paramTypes;

    ParameterBinder(Annotation[][] annotations, ListenerMethod owner, Class<?>[] paramTypes) {
        super(1);
        this.annotations = annotations;
        this.owner = owner;
        this.paramTypes = paramTypes;
    }

    /**
     * Decides how parameter index is filled. Parameters of type Event, EventParams or EventContext
     * are bound by type and must carry no source, event or context annotation; any other parameter
     * needs exactly one of these.
     */
    public final ParameterInfo bindParameter(int index) {
        int annotationCount = this.annotations[index].length;
        Annotation targetAnnotation = null;
        boolean nullable = true;
        // @Param only marks the parameter as non-nullable and may be combined with one binding
        // annotation.
        for (int i = 0; i < annotationCount; i++) {
            Annotation current = this.annotations[index][i];
            if (current instanceof Param) {
                nullable = false;
            } else if (current instanceof SourceParam || current instanceof EventParam || current instanceof ContextParam) {
                // Two binding annotations on one parameter are rejected, e.g. @SourceParam
                // together with @EventParam.
                if (targetAnnotation != null) {
                    throw new RuntimeException("Parameter #" + index + " have some incompatible annotations in parameters of method " + this.owner.getMethod());
                }
                targetAnnotation = current;
            }
        }
        Class paramType = this.paramTypes[index];
        ParameterInfo parameterInfo;
        // Event must match exactly, while EventParams and EventContext also accept subtypes
        // through isAssignableFrom.
        if (m.a(paramType, Event.class)) {
            if (targetAnnotation != null) {
                throw new RuntimeException("Event parameter have an incompatible annotation " + targetAnnotation + " in parameters #" + index + " of method " + this.owner.getMethod());
            }
            // Always non-nullable, whatever @Param says.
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
            // A parameter of any other type without a binding annotation fails here, at binding
            // time, not when the event fires.
            throw new RuntimeException("Parameter #" + index + " could not be bound because it has no annotations in method " + this.owner.getMethod());
        } else if (targetAnnotation instanceof SourceParam) {
            parameterInfo = new ParameterInfo(null, ParameterKind.Source, paramType, nullable);
        } else if (targetAnnotation instanceof EventParam) {
            parameterInfo = new ParameterInfo(((EventParam) targetAnnotation).value(), ParameterKind.ParamValue, paramType, nullable);
        } else if (targetAnnotation instanceof ContextParam) {
            parameterInfo = new ParameterInfo(((ContextParam) targetAnnotation).value(), ParameterKind.ContextValue, paramType, nullable);
        } else {
            throw new AssertionError("BUG: Illegal parameter type");
        }
        return parameterInfo;
    }

    @Override
    public Object a(Object p) {
        // The index arrives boxed, e.g. Integer 2 binds the third parameter.
        return bindParameter(((Number) p).intValue());
    }
}
