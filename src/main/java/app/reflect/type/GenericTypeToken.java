/*
 * Captures a full generic type at runtime, either from the type argument of an anonymous direct
 * subclass or from a Type passed in, canonicalized through Gson's internal type helpers. The raw
 * class and hash code are computed once at construction. Equality compares canonical types, so two
 * tokens for the same generic type are equal however they were made.
 */
package app.reflect.type;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class GenericTypeToken<T> {

    private final Type type;
    private final Class<? super T> rawType;
    private final int hashCode;

    /**
     * Reads the type argument from the generic superclass: new GenericTypeToken<List<String>>() {}
     * yields List<String> with raw type List. A subclass of the raw type throws the type-argument
     * message; any other shape, including a plain instance or an indirect subclass, throws the
     * direct-subclass message.
     */
    public GenericTypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) superclass;
            if (parameterized.getRawType() == GenericTypeToken.class) {
                type = $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
                rawType = (Class<? super T>) $Gson$Types.getRawType(type);
                hashCode = type.hashCode();
                return;
            }
        } else if (superclass == GenericTypeToken.class) {
            throw new IllegalStateException("TypeToken must be created with a type argument: new TypeToken<...>() {}; When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
        }
        throw new IllegalStateException("Must only create direct subclasses of TypeToken");
    }

    public GenericTypeToken(Type type) {
        this.type = $Gson$Types.canonicalize(Objects.requireNonNull(type));
        rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        hashCode = this.type.hashCode();
    }

    public final Type getType() {
        return type;
    }

    public final Class<? super T> getRawType() {
        return rawType;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof GenericTypeToken
                && $Gson$Types.equals(type, ((GenericTypeToken<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return hashCode;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }
}
