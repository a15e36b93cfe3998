/*
 * JSON_ELEMENT reads any JSON value from a Gson stream into a tree and writes such a tree back.
 * Reading peeks at the next token and recurses into arrays and objects. Writing mirrors this by
 * the element's class. JSON null maps to EmptyMarker.INSTANCE, and numbers are kept as BigDecimal
 * so their digits survive a round trip.
 */
package app.printer;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Map;

/**
 * Adapters shared by the converter's parts.
 */
public final class CommonAdapters {
    private CommonAdapters() {
    }

    /** Reads any JSON value into a tree (EntryMap, JsonList, JsonValue, EmptyMarker) and writes one back. */
    public static final JsonTypeAdapter<JsonElement> JSON_ELEMENT = new JsonTypeAdapter<JsonElement>() {
        @Override
        public JsonElement read(JsonReader in) throws IOException {
            // peek() chooses the branch without consuming the token.
            switch (in.peek()) {
                case STRING:
                    return new JsonValue(in.nextString());
                case NUMBER:
                    // The number's literal text goes into BigDecimal, so "12345678901234567890.5"
                    // keeps every digit; a double would round it.
                    return new JsonValue(new BigDecimal(in.nextString()));
                case BOOLEAN:
                    return new JsonValue(in.nextBoolean());
                case NULL:
                    // The null token must still be consumed before returning, or the reader would
                    // stay on it.
                    in.nextNull();
                    return EmptyMarker.INSTANCE;
                case BEGIN_ARRAY:
                    JsonList list = new JsonList();
                    in.beginArray();
                    while (in.hasNext()) {
                        // Each element is read recursively, so nested arrays and objects build
                        // nested trees.
                        list.elements.add(read(in));
                    }
                    in.endArray();
                    return list;
                case BEGIN_OBJECT:
                    EntryMap object = new EntryMap();
                    in.beginObject();
                    while (in.hasNext()) {
                        // A repeated key overwrites the earlier value through Map.put.
                        object.entries.put(in.nextName(), read(in));
                    }
                    in.endObject();
                    return object;
                default:
                    // END_ARRAY, END_OBJECT, NAME and END_DOCUMENT are not values and land here.
                    throw new IllegalArgumentException("No JSON value at " + in.getPath());
            }
        }

        @Override
        public void write(JsonWriter out, JsonElement value) throws IOException {
            // A Java null and the marker are written the same way, as JSON null.
            if (value == null || value instanceof EmptyMarker) {
                out.nullValue();
            } else if (value instanceof JsonValue) {
                Object v = ((JsonValue) value).value;
                if (v instanceof Number) {
                    // A BigDecimal written here yields the same digits it was read from.
                    out.value((Number) v);
                } else if (v instanceof Boolean) {
                    // Unboxing selects the boolean overload, so true is written as a literal, not
                    // as "true".
                    out.value((boolean) (Boolean) v);
                } else {
                    out.value(v.toString());
                }
            } else if (value instanceof JsonList) {
                out.beginArray();
                for (JsonElement e : ((JsonList) value).elements) {
                    write(out, e);
                }
                out.endArray();
            } else if (value instanceof EntryMap) {
                out.beginObject();
                for (Map.Entry<String, JsonElement> e : ((EntryMap) value).entries.entrySet()) {
                    out.name(e.getKey());
                    write(out, e.getValue());
                }
                out.endObject();
            } else {
                // Any other element subclass cannot be written.
                throw new IllegalArgumentException("Cannot write " + value.getClass());
            }
        }
    };
}
