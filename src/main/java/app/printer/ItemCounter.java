/*
 * Single-method contract for anything that can report how many items it holds.
 */
package app.printer;

public interface ItemCounter {
    public int getCount();
}
