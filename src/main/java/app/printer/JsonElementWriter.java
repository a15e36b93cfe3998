/*
 * Collects JsonWriter calls as an in-memory tree rather than text. Each value goes through put,
 * which attaches it in one of three ways: to the waiting member name of the open object, to the
 * end of an open array, or as the root product when nothing is open. Begin calls put a new
 * container and then push it; end calls check its kind and pop it. Example: beginObject,
 * name("a"), value(1), endObject leaves product as an EntryMap mapping a to 1, with stack empty.
 */
package app.printer;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * A JsonWriter that builds a tree (product) instead of text. stack holds the arrays and objects
 * still open.
 */
public final class JsonElementWriter extends JsonWriter {
    /**
     * Every output method is overridden, so no text reaches the base writer; a write throws
     * AssertionError.
     */
    private static final Writer NO_TEXT = new Writer() {
        @Override public void write(char[] buffer, int offset, int count) {
            throw new AssertionError();
        }
        @Override public void flush() {
        }
        @Override public void close() {
        }
    };

    public final List<JsonElement> stack = new ArrayList<>();
    /**
     * EmptyMarker here means nothing has been written yet; it is the same marker used for a JSON
     * null.
     */
    public JsonElement product = EmptyMarker.INSTANCE;
    /** The member name waiting for its value, or null. */
    private String name;

    public JsonElementWriter() {
        super(NO_TEXT);
    }

    private JsonElement top() {
        return stack.get(stack.size() - 1);
    }

    private JsonWriter put(JsonElement value) {
        if (name != null) {
            // A null member is dropped unless serializeNulls is on; either way the waiting name is
            // used up.
            if (!(value instanceof EmptyMarker) || getSerializeNulls()) {
                ((EntryMap) top()).entries.put(name, value);
            }
            name = null;
        } else if (stack.isEmpty()) {
            product = value;
        } else if (top() instanceof JsonList) {
            ((JsonList) top()).elements.add(value);
        } else {
            throw new IllegalStateException("A value in an object needs a name");
        }
        return this;
    }

    private JsonWriter open(JsonElement container) {
        // The container is attached to its parent, or becomes product, before it is pushed, so
        // later values land inside it.
        put(container);
        stack.add(container);
        return this;
    }

    private JsonWriter close(Class<?> kind) {
        // Fails when nothing is open, when a name still waits for its value, or when the open
        // container is of the other kind.
        if (stack.isEmpty() || name != null || !kind.isInstance(top())) {
            throw new IllegalStateException();
        }
        stack.remove(stack.size() - 1);
        return this;
    }

    @Override public JsonWriter beginArray() {
        return open(new JsonList());
    }

    @Override public JsonWriter endArray() {
        return close(JsonList.class);
    }

    @Override public JsonWriter beginObject() {
        return open(new EntryMap());
    }

    @Override public JsonWriter endObject() {
        return close(EntryMap.class);
    }

    @Override public JsonWriter name(String name) {
        if (name == null) {
            throw new NullPointerException("name == null");
        }
        // A name is allowed only directly inside an object, and only one at a time.
        if (stack.isEmpty() || this.name != null || !(top() instanceof EntryMap)) {
            throw new IllegalStateException();
        }
        this.name = name;
        return this;
    }

    @Override public JsonWriter value(String value) {
        return value == null ? nullValue() : put(new JsonValue(value));
    }

    @Override public JsonWriter jsonValue(String value) {
        throw new UnsupportedOperationException();
    }

    @Override public JsonWriter nullValue() {
        return put(EmptyMarker.INSTANCE);
    }

    @Override public JsonWriter value(boolean value) {
        return put(new JsonValue(value));
    }

    @Override public JsonWriter value(Boolean value) {
        return value == null ? nullValue() : put(new JsonValue(value));
    }

    @Override public JsonWriter value(float value) {
        // float and double are boxed and take the Number path.
        return value((Number) value);
    }

    @Override public JsonWriter value(double value) {
        return value((Number) value);
    }

    @Override public JsonWriter value(long value) {
        return put(new JsonValue(value));
    }

    @Override public JsonWriter value(Number value) {
        return value == null ? nullValue() : put(new JsonValue(value));
    }

    @Override public void flush() {
    }

    @Override public void close() throws IOException {
        // Containers still open at close make the document incomplete.
        if (!stack.isEmpty()) {
            throw new IOException("Incomplete document");
        }
    }
}
