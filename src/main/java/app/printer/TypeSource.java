package app.printer;

/**
 * Marks a hand-written serializer (Converter2) or deserializer (ObjectDeserializer) that
 * DelegatingAdapter turns into an adapter.
 */
public interface TypeSource {
}
