package app.printer;

import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.xml.sax.InputSource;

import java.io.IOException;

/**
 * Reads an XML reply into an {@link XmlDocument}.
 */
public final class XmlReader {

    private final SAXBuilder builder;

    public XmlReader(XmlFeature feature) {
        builder = new SAXBuilder(feature.factory);
    }

    /**
     * @throws PrinterXmlException when the input is not well-formed XML
     * @throws IOException         when the input cannot be read
     */
    public XmlDocument parse(InputSource source) throws PrinterXmlException, IOException {
        try {
            return new XmlDocument(builder.build(source));
        } catch (JDOMException e) {
            throw new PrinterXmlException(e);
        }
    }
}
