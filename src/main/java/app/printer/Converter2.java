package app.printer;

/**
 * Turns the given object, passed as a buffer, into a ConvertedResult.
 */
public interface Converter2<T>
{
    ConvertedResult convert(Object byteBuffer);
}
