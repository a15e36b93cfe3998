package app.printer;

import org.jdom2.output.XMLOutputter;

/**
 * Writes one element back to XML text, starting with its own tag (no declaration, no leading
 * white space), as stored in a printer record and parsed again later.
 */
public final class RecordTextBuilder {

    private final XMLOutputter outputter = new XMLOutputter();

    public String build(XmlElement element) {
        return outputter.outputString(element.element);
    }
}
