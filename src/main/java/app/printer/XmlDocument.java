package app.printer;

import org.jdom2.Document;

/**
 * A parsed XML reply.
 */
public final class XmlDocument {

    private final Document document;

    XmlDocument(Document document) {
        this.document = document;
    }

    /**
     * @return the root element, or null when the document has none
     */
    public XmlElement getRootElement() {
        return document.hasRootElement() ? new XmlElement(document.getRootElement()) : null;
    }
}
