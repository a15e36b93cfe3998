package app.printer;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * The converter's last resort: hands a type that no own adapter handles to Gson, which binds a
 * model class's fields by reflection (and has its built-in adapters for strings, numbers, lists
 * and maps).
 */
final class ReflectiveAdapterFactory implements AdapterFactory {
    @SuppressWarnings("unchecked")
    @Override
    public <T> JsonTypeAdapter<T> create(Converter converter, TypeToken<T> type) {
        return new Adapter<T>(converter.gson.getDelegateAdapter(converter.bridge, type.gsonToken));
    }

    /** Gson's adapter for one type. */
    static final class Adapter<T> extends JsonTypeAdapter<T> {
        private final TypeAdapter<T> delegate;

        Adapter(TypeAdapter<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public T read(JsonReader in) throws IOException {
            return delegate.read(in);
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            delegate.write(out, value);
        }
    }
}
