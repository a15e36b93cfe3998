package app.printer;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/** Converts Java values to JSON and back. */
public abstract class JsonTypeAdapter<T> {
  /** Returns the equivalent Java value decoded from {@code reader}. */
  public abstract T read(JsonReader reader) throws IOException;

  /** Converts {@code value} to JSON and writes it to {@code writer}. */
  public abstract void write(JsonWriter writer, T value) throws IOException;

  /**
   * Returns {@code value} as a JSON tree.
   */
  public final JsonElement toJsonTree(T value) {
    // Any IOException from write() is rethrown unchecked as DropboxException, so callers of
    // toJsonTree need not handle it.
    try {
      // write() may throw IOException without declaring it; this keeps the catch below valid
      if (false) {
        throw (IOException) null;
      }
      JsonElementWriter jsonWriter = new JsonElementWriter();
      write(jsonWriter, value);
      // A non-empty stack means write() left an array or object open; an incomplete tree is
      // rejected instead of returned.
      if (!jsonWriter.stack.isEmpty()) {
        throw new IllegalStateException("Expected one JSON element but was " + jsonWriter.stack);
      }
      return jsonWriter.product;
    } catch (IOException e) {
      throw new DropboxException(e);
    }
  }
}
