/*
 * Builds adapters that read or write one exact type through a user-supplied serializer or
 * deserializer, borrowing a converter-provided adapter for the direction that was not supplied.
 * The factory is created by newFactory, and its create method yields an adapter only for a
 * matching type. Each adapter fetches the borrowed adapter lazily, on first use, passing its own
 * factory to the converter.
 */
package app.printer;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * An adapter that reads with the given deserializer and writes with the given serializer,
 * falling back to a delegate adapter from the converter for whichever one is missing
 */
final class DelegatingAdapter<T> extends JsonTypeAdapter<T> {
    private final Converter2<T> serializer;
    private final ObjectDeserializer<T> deserializer;

    private final Converter gson;
    private final TypeToken<T> typeToken;
    private final AdapterFactory factory;
    /**
     * Starts null and is filled on first use by read or write, then reused for later calls.
     */
    private JsonTypeAdapter<T> delegate;

    private DelegatingAdapter(Converter2<T> serializer, ObjectDeserializer<T> deserializer, Converter gson, TypeToken<T> typeToken, AdapterFactory factory) {
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.gson = gson;
        this.typeToken = typeToken;
        this.factory = factory;
    }

    /**
     * Without a deserializer, reading goes to the borrowed adapter; with one, the whole value is
     * parsed into a tree first and handed over with the target type.
     */
    @Override public final T read(JsonReader in) throws IOException {
        if (deserializer == null) {
            JsonTypeAdapter<T> delegate = this.delegate;
            if (delegate == null) {
                this.delegate = delegate = gson.getAdapter(factory, typeToken);
            }
            return delegate.read(in);
        }
        JsonElement value = JsonParser.parse(in);
        // An EmptyMarker result becomes null instead of being passed to the deserializer.
        if (value instanceof EmptyMarker) return null;
        return deserializer.deserialize(value, typeToken.type);
    }

    @Override public final void write(JsonWriter out, T value) throws IOException {
        if (serializer == null) {
            JsonTypeAdapter<T> delegate = this.delegate;
            if (delegate == null) {
                this.delegate = delegate = gson.getAdapter(factory, typeToken);
            }
            delegate.write(out, value);
            return;
        }

        // A null value writes a JSON null without calling the serializer, so serializers never
        // receive null.
        if (value == null) {
            out.nullValue();
        } else {
            JsonElement json = serializer.convert(value);
            CommonAdapters.JSON_ELEMENT.write(out, json);
        }
    }

    /**
     * The source must implement Converter2, ObjectDeserializer or both, or the factory constructor
     * throws IllegalArgumentException.
     */
    public static Factory newFactory(TypeToken<?> exactType, TypeSource typeSource) {
        return new Factory(typeSource, exactType);
    }

    static final class Factory implements AdapterFactory {
        private final Converter2<?> serializer;
        private final ObjectDeserializer<?> deserializer;

        private final TypeToken<?> typeToken;
        private final boolean matchRawType;
        private final Class<?> rawType;

        private Factory(TypeSource typeSource, TypeToken<?> exactType) {
            serializer = typeSource instanceof Converter2 ? (Converter2<?>) typeSource : null;
            deserializer = typeSource instanceof ObjectDeserializer ? (ObjectDeserializer<?>) typeSource : null;
            if (serializer == null && deserializer == null) throw new IllegalArgumentException();

            typeToken = exactType;
            // This constructor always sets matchRawType to false and rawType to null, so create
            // matches only through equality with exactType.
            matchRawType = false;
            rawType = null;
        }

        @SuppressWarnings("unchecked")
        @Override
        public final <T> JsonTypeAdapter<T> create(Converter gson, TypeToken<T> type) {
            if (typeToken != null
                    ? typeToken.equals(type) || matchRawType && typeToken.type == type.rawType
                    : rawType.isAssignableFrom(type.rawType)) {
                return new DelegatingAdapter<T>((Converter2<T>) serializer, (ObjectDeserializer<T>) deserializer, gson, type, this);
            }
            // For any type that is not matched, no adapter is produced.
            return null;
        }
    }
}
