package app.printer;

/**
 * Turns the given object, passed as a buffer, into a JSON tree.
 */
public interface Converter2<T> extends TypeSource
{
    JsonElement convert(Object byteBuffer);
}
