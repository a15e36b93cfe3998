package app.printer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

/**
 * Turns JSON replies into model objects and objects into JSON. Gson binds the model classes'
 * fields (named by their {@code @SerializedName}); for every type, at the top and in each field,
 * the own adapters are asked first: the Excluder (classes left out), DateTypeAdapter
 * (java.sql.Date) and SqlTimeAdapter (java.sql.Time). A reply that is empty, not JSON, or not
 * of the class's shape converts to null.
 */
public final class Converter {
    final Gson gson;
    private final List<AdapterFactory> factories;
    private final AdapterFactory reflective = new ReflectiveAdapterFactory();

    /** Gson asks this before its own adapters; it answers with an own adapter, or null. */
    final TypeAdapterFactory bridge = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, com.google.gson.reflect.TypeToken<T> type) {
            final JsonTypeAdapter<T> own = ownAdapter(null, new TypeToken<T>(type.getType()));
            return own == null ? null : new TypeAdapter<T>() {
                @Override
                public T read(JsonReader in) throws IOException {
                    return own.read(in);
                }

                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    own.write(out, value);
                }
            };
        }
    };

    Converter(Excluder excluder) {
        factories = Arrays.asList(excluder, DateTypeAdapter.FACTORY, SqlTimeAdapter.FACTORY);
        gson = new GsonBuilder().excludeFieldsWithModifiers(excluder.modifiers)
                .registerTypeAdapterFactory(bridge).create();
    }

    /** Returns the object the JSON text gives, or null when it gives none. */
    public <T> T fromJson(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException | WrappedParseException e) {
            return null;
        }
    }

    /** Writes the value with the adapter for its runtime class. */
    public String toJson(Object value) {
        StringWriter text = new StringWriter();
        try {
            new TypeAdapterRuntimeWrapper<Object>(this, getAdapter(new TypeToken<Object>(Object.class)), Object.class)
                    .write(gson.newJsonWriter(text), value);
        } catch (IOException e) {
            throw new DropboxException(e);
        }
        return text.toString();
    }

    public <T> JsonTypeAdapter<T> getAdapter(TypeToken<T> type) {
        return getAdapter(null, type);
    }

    /** The adapter for the type from the factories after {@code skip} (all when null). */
    public <T> JsonTypeAdapter<T> getAdapter(AdapterFactory skip, TypeToken<T> type) {
        JsonTypeAdapter<T> own = ownAdapter(skip, type);
        return own != null ? own : reflective.create(this, type);
    }

    private <T> JsonTypeAdapter<T> ownAdapter(AdapterFactory skip, TypeToken<T> type) {
        for (int i = factories.indexOf(skip) + 1; i < factories.size(); i++) {
            JsonTypeAdapter<T> adapter = factories.get(i).create(this, type);
            if (adapter != null) {
                return adapter;
            }
        }
        return null;
    }
}
