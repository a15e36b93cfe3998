package app.printer;

import org.jdom2.input.sax.XMLReaderJDOMFactory;
import org.jdom2.input.sax.XMLReaders;

/**
 * How an {@link XmlReader} reads: the SAX reader setting it is built with.
 */
public enum XmlFeature {
    /** Well-formedness only, no DTD or schema validation. */
    NONVALIDATING(XMLReaders.NONVALIDATING);

    final XMLReaderJDOMFactory factory;

    XmlFeature(XMLReaderJDOMFactory factory) {
        this.factory = factory;
    }
}
