package app.printer;

/**
 * Makes the adapter for a type, or returns null when the type is not one it handles.
 */
public interface AdapterFactory {
    <T> JsonTypeAdapter<T> create(Converter converter, TypeToken<T> type);
}
