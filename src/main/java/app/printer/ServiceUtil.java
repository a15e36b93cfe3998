package app.printer;

import org.xml.sax.InputSource;

import java.io.StringReader;

/**
 * Checks a print service's description reply: a service element whose returnCode is 0.
 */
public final class ServiceUtil {

    /**
     * False for null, text that is no XML, a root other than serviceInfo, or a returnCode other
     * than 0.
     */
    public boolean isValidResponse(String reply) {
        if (reply == null || reply.isEmpty()) {
            return false;
        }
        try {
            XmlElement root = new XmlReader(XmlFeature.NONVALIDATING).parse(new InputSource(new StringReader(reply))).getRootElement();
            return "serviceInfo".equals(root.element.getName()) && "0".equals(root.childText("returnCode"));
        } catch (Exception e) {
            return false;
        }
    }
}
