package app.printer;

import java.lang.reflect.Type;

/**
 * Builds a value of the given type from a JSON tree.
 */
public interface ObjectDeserializer<T> extends TypeSource {
    T deserialize(JsonElement json, Type typeOfT);
}
