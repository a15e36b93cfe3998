package app.printer;

import org.jdom2.filter.ElementFilter;

/**
 * Selects the child elements of one name in one namespace.
 */
public final class XmlElementFilter {

    final ElementFilter filter;

    public XmlElementFilter(String name, XmlNamespace namespace) {
        filter = new ElementFilter(name, namespace.namespace);
    }
}
