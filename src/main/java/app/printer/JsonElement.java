/*
 * Base type for JSON values: asNumber and asString throw UnsupportedOperationException naming the
 * concrete class unless a subclass overrides them, and toString renders the value as JSON text
 * through CommonAdapters.JSON_ELEMENT.
 */
package app.printer;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

public abstract class JsonElement {

  public Number asNumber() {
    throw new UnsupportedOperationException(this.getClass().getSimpleName());
  }

  public String asString() {
    throw new UnsupportedOperationException(this.getClass().getSimpleName());
  }

  @Override
  public String toString() {
    try {
      final StringWriter writer = new StringWriter();
      final JsonWriter jsonWriter = new JsonWriter(writer);
      // Lenient mode lets NaN and infinite numbers be written.
      jsonWriter.setLenient(true);
      CommonAdapters.JSON_ELEMENT.write(jsonWriter, this);
      return writer.toString();
    } catch (final IOException ex) {
      throw new AssertionError(ex); // No I/O writing to a StringWriter.
    }
  }
}
