/*
 * Immutable description of how one listener parameter is filled: its kind, its declared type,
 * whether it accepts null and, for ParamValue and ContextValue, the key looked up in the params or
 * the context. Kind and type must be non-null, while name is null for the other kinds.
 */
package event;

import kotlin.jvm.internal.Intrinsics;

final class ParameterInfo {

    private final String name;

    private final ParameterKind kind;

    private final Class<?> type;

    private final boolean nullable;

    @SuppressWarnings("LocalVariableHidingMemberVariable")
    public ParameterInfo(final String name, final ParameterKind kind, final Class<?> type, final boolean nullable) {
        super();
        Intrinsics.checkNotNullParameter(kind, "type");
        Intrinsics.checkNotNullParameter(type, "paramClass");
        this.name = name;
        this.kind = kind;
        this.type = type;
        this.nullable = nullable;
    }

    public final String getName() {
        return this.name;
    }

    public final ParameterKind getKind() {
        return this.kind;
    }

    public final Class<?> getType() {
        return this.type;
    }

    public final boolean isNullable() {
        return this.nullable;
    }

}
