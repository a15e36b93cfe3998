package app.printer;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Reads the next JSON value of a stream as a tree.
 */
public final class JsonParser {
    private JsonParser() {
    }

    public static JsonElement parse(JsonReader in) throws IOException {
        return CommonAdapters.JSON_ELEMENT.read(in);
    }
}
