package app.printer;

import com.google.gson.stream.JsonReader;

/**
 * Hook through which a JsonReader's pending name is promoted to a value.
 */
public abstract class JsonReaderAccess {
  /**
   * Null until something assigns it. Set it before calling through it.
   */
  public static JsonReaderAccess INSTANCE;

  public abstract void promoteNameToValue(JsonReader reader);
}
