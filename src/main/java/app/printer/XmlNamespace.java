package app.printer;

import org.jdom2.Namespace;

/**
 * The namespace an element or attribute name is looked up in.
 */
public final class XmlNamespace {

    /** No namespace: the replies of the print service use plain names. */
    public static final XmlNamespace DEFAULT = new XmlNamespace(Namespace.NO_NAMESPACE);

    final Namespace namespace;

    private XmlNamespace(Namespace namespace) {
        this.namespace = namespace;
    }
}
