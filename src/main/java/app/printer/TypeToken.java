package app.printer;

import java.lang.reflect.Type;

/**
 * A Java type as the adapters see it: the full type and its raw class. Two tokens are equal when
 * their types are.
 */
public final class TypeToken<T> {
    public final Class<? super T> rawType;
    public final Type type;
    final com.google.gson.reflect.TypeToken<T> gsonToken;

    @SuppressWarnings("unchecked")
    public TypeToken(Type type) {
        this.gsonToken = (com.google.gson.reflect.TypeToken<T>) com.google.gson.reflect.TypeToken.get(type);
        this.type = gsonToken.getType();
        this.rawType = gsonToken.getRawType();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TypeToken && gsonToken.equals(((TypeToken<?>) o).gsonToken);
    }

    @Override
    public int hashCode() {
        return gsonToken.hashCode();
    }
}
