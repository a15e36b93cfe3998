package app.printer;

/**
 * Base of the PDF writer's parts (header, text buffers, references, objects).
 */
public abstract class PdfElement {
}
