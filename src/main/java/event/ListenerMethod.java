/*
 * Describes one reflected listener method and builds the argument array for it on each fire. The
 * constructor asks a ParameterBinder for one ParameterInfo per parameter, in index order.
 * buildArguments then walks those infos and fills each slot from the event, the source, the params
 * or the context. A null result means the method does not fit this particular fire. matchesType
 * requires primitive parameters to receive a non-null value of the exact wrapper class.
 */
package event;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

final class ListenerMethod {
    private final Method method;
    private final boolean returnsVoid;
    private final ParameterInfo[] parameters;

    public ListenerMethod(Method method) {
        Intrinsics.checkNotNullParameter(method, "method");
        this.method = method;
        // Void.TYPE is the class of primitive void, so this is true only for methods declared
        // void.
        this.returnsVoid = Intrinsics.areEqual(this.method.getReturnType(), Void.TYPE);
        Class<?>[] paramTypes = this.method.getParameterTypes();
        int length = paramTypes.length;
        Annotation[][] paramAnnotations = this.method.getParameterAnnotations();
        ParameterInfo[] params = new ParameterInfo[length];
        Intrinsics.checkNotNullExpressionValue(paramAnnotations, "paramAnnotations");
        Intrinsics.checkNotNullExpressionValue(paramTypes, "paramTypes");
        // The binder is called once for each index in ascending order. It throws a
        // RuntimeException for an unbindable or conflicting parameter, so a bad signature fails
        // when the ListenerMethod is built, not when an event is fired.
        Function1<Integer, ParameterInfo> binder = createParameterBinder(paramAnnotations, paramTypes);
        for (int i = 0; i < length; i++) {
            params[i] = binder.invoke(i);
        }
        this.parameters = params;
    }



    public final Method getMethod() {
        return this.method;
    }

    public final boolean isVoid() {
        return this.returnsVoid;
    }

    private final Function1<Integer, ParameterInfo> createParameterBinder(Annotation[][] paramAnnotations, Class<?>[] paramTypes) {
        return new ParameterBinder(paramAnnotations, this, paramTypes);
    }

    public final Object[] buildArguments(Event event, Object srcController, EventContext ctx, EventParams p) {
        Intrinsics.checkNotNullParameter(event, "event");
        ParameterInfo[] params = this.parameters;
        int count = this.parameters.length;
        Object[] args = new Object[count];
        // A method with no parameters gets an empty array, not null, so it still counts as a
        // match.
        if (count == 0) {
            return args;
        }
        int last = count - 1;
        if (0 <= last) {
            int j = 0;
            while (true) {
                int i = j;
                ParameterInfo pInfo = params[j];
                String name = pInfo.getName();
                switch (pInfo.getKind()) {
                    case Event:
                        args[i] = event;
                        break;
                    case ParamObject:
                        // ParamObject and ContextObject accept null only when the binder marked
                        // the parameter nullable, that is, when it carried no bare @Param or
                        // @NotNull.
                        if (p != null || pInfo.isNullable()) {
                            args[i] = p;
                            break;
                        } else {
                            return null;
                        }
                    case ContextObject:
                        if (ctx != null || pInfo.isNullable()) {
                            args[i] = ctx;
                            break;
                        } else {
                            return null;
                        }
                    case Source:
                        // A null source binds only to a nullable parameter. A non-null source must
                        // be an instance of the declared type, otherwise the method does not match
                        // this fire.
                        if (srcController == null && !pInfo.isNullable()) {
                            return null;
                        }
                        if (srcController == null || pInfo.getType().isAssignableFrom(srcController.getClass())) {
                            args[i] = srcController;
                            break;
                        } else {
                            return null;
                        }
                    case ParamValue:
                        // ParamValue infos always receive a key from the binder, so a null name is
                        // treated as an internal error rather than as a mismatch.
                        if (name == null) {
                            throw new AssertionError("BUG: Missing parameter name");
                        } else if (p == null) {
                            return null;
                        } else {
                            // contains is checked before get, so an absent key fails the match
                            // even for a nullable parameter. A key that is present with a null
                            // value binds only to a nullable reference type, because matchesType
                            // rejects null for primitives.
                            if (!p.contains(name)) {
                                return null;
                            }
                            Object param = p.get(name);
                            if (param != null || pInfo.isNullable()) {
                                if (!matchesType(param, pInfo.getType())) {
                                    return null;
                                }
                                args[i] = param;
                                break;
                            } else {
                                return null;
                            }
                        }
                    case ContextValue:
                        if (name == null) {
                            throw new AssertionError("BUG: Missing context name");
                        } else if (ctx == null) {
                            return null;
                        } else {
                            if (!ctx.contains(name)) {
                                return null;
                            }
                            Object obj = ctx.get(name);
                            if (obj != null || pInfo.isNullable()) {
                                if (!matchesType(obj, pInfo.getType())) {
                                    return null;
                                }
                                args[j] = obj;
                                break;
                            } else {
                                return null;
                            }
                        }
                }
                // The loop runs j from 0 to last inclusive, and any failure inside it returns null
                // early.
                if (j == last) {
                    break;
                }
                j++;
            }
        }
        return args;
    }

    /**
     * Primitive targets need a non-null value of exactly the matching wrapper, with no widening:
     * an Integer 5 does not match long. Every other target type accepts null or any instance
     * assignable to it.
     */
    private final boolean matchesType(Object value, Class<?> paramClass) {
        Class<?> cls = paramClass;
        if (Intrinsics.areEqual(cls, Boolean.TYPE)) {
            if (value == null || !(value instanceof Boolean)) {
                return false;
            }
            return true;
        } else if (Intrinsics.areEqual(cls, Character.TYPE)) {
            if (value == null || !(value instanceof Character)) {
                return false;
            }
            return true;
        } else if (Intrinsics.areEqual(cls, Byte.TYPE)) {
            if (value == null || !(value instanceof Byte)) {
                return false;
            }
            return true;
        } else if (Intrinsics.areEqual(cls, Short.TYPE)) {
            if (value == null || !(value instanceof Short)) {
                return false;
            }
            return true;
        } else if (Intrinsics.areEqual(cls, Integer.TYPE)) {
            if (value == null || !(value instanceof Integer)) {
                return false;
            }
            return true;
        } else if (Intrinsics.areEqual(cls, Long.TYPE)) {
            if (value == null || !(value instanceof Long)) {
                return false;
            }
            return true;
        } else if (Intrinsics.areEqual(cls, Float.TYPE)) {
            if (value == null || !(value instanceof Float)) {
                return false;
            }
            return true;
        } else if (Intrinsics.areEqual(cls, Double.TYPE)) {
            if (value == null || !(value instanceof Double)) {
                return false;
            }
            return true;
        } else if (value == null || paramClass.isAssignableFrom(value.getClass())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return this.method.toString();
    }
}
