/*
 * A generic interface with one method that returns a value of type T.
 */
package app.printer;

public interface Supplier<T> {
    T get();
}
