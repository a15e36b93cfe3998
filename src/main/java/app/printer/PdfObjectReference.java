/*
 * Holds an object number and a generation, both 0 by default, and renders them as "number
 * generation" with no trailing keyword; for example, 5 and 0 give "5 0".
 */
package app.printer;

/**
 * PDF Object Reference.
 *
 */
public final class PdfObjectReference extends PdfElement {
    int objectNumber;
    int generation;

    public PdfObjectReference() {
        objectNumber = 0;
        generation = 0;
    }

    public String toRefString() {
        return Integer.toString(objectNumber) + " " + Integer.toString(generation);
    }
}
