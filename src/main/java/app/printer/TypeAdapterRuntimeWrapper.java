/*
 * Wraps an adapter for a declared type. Reads always go to the delegate. On writes, when the value
 * is non-null and the declared type is Object, a type variable or a Class, the adapter is looked
 * up for the value's runtime class. Example: declared Object holding a String looks up the String
 * adapter, which is not reflective and so replaces the delegate. The runtime adapter is skipped
 * only when it is reflective and the delegate is not.
 */
package app.printer;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class TypeAdapterRuntimeWrapper<T> extends JsonTypeAdapter<T> {
    private final Converter gson;
    private final JsonTypeAdapter<T> delegate;
    private final Type declaredType;

    TypeAdapterRuntimeWrapper(Converter gson, JsonTypeAdapter<T> delegate, Type declaredType) {
        this.gson = gson;
        this.delegate = delegate;
        this.declaredType = declaredType;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        return delegate.read(in);
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {

        JsonTypeAdapter<T> chosen = delegate;
        Type runtimeType = declaredType;
        if (value != null && (declaredType == Object.class
                || declaredType instanceof TypeVariable
                || declaredType instanceof Class)) {
            runtimeType = value.getClass();
        }
        // This is a reference comparison, so a runtime class identical to the declared Class keeps
        // the delegate without a lookup.
        if (runtimeType != declaredType) {
            JsonTypeAdapter<T> runtimeTypeAdapter
                    = gson.getAdapter(new TypeToken<T>(runtimeType));
            // Prefer the declared adapter over a reflective one for the runtime type
            if (!(runtimeTypeAdapter instanceof ReflectiveAdapterFactory.Adapter)
                    || delegate instanceof ReflectiveAdapterFactory.Adapter) {
                chosen = runtimeTypeAdapter;
            }
        }
        chosen.write(out, value);
    }

}
