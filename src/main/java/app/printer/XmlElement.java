package app.printer;

import org.jdom2.Attribute;
import org.jdom2.Element;

import java.util.AbstractList;
import java.util.List;

/**
 * One element of an XML reply. The two reply parsers read it under two sets of names:
 * attributeList / attributeValue / child / childText and attributes / getAttribute / getChild /
 * getChildText are the same members.
 */
public final class XmlElement {

    final Element element;

    /** The element's attributes, or null when it has none. */
    public final List<Attribute> attributeList;

    /** The same list as {@link #attributeList}. */
    public final List<Attribute> attributes;

    /** The element's content, read through {@link Content.FilteredView}. */
    public final Content content = new Content();

    XmlElement(Element element) {
        this.element = element;
        attributeList = element.hasAttributes() ? element.getAttributes() : null;
        attributes = attributeList;
    }

    private static XmlElement wrap(Element element) {
        return element == null ? null : new XmlElement(element);
    }

    /**
     * @return the attribute's value, or def when the element has no such attribute
     */
    public String attributeValue(String name, XmlNamespace namespace, String def) {
        return element.getAttributeValue(name, namespace.namespace, def);
    }

    /** Same as {@link #attributeValue}. */
    public String getAttribute(String name, XmlNamespace namespace, String def) {
        return attributeValue(name, namespace, def);
    }

    /**
     * @return the first child element of that name, or null
     */
    public XmlElement child(String name, XmlNamespace namespace) {
        return wrap(element.getChild(name, namespace.namespace));
    }

    /** Same as {@link #child}. */
    public XmlElement getChild(String name, XmlNamespace namespace) {
        return child(name, namespace);
    }

    /**
     * @return the text of the first child of that name (not trimmed), or null without such a child
     */
    public String childText(String name) {
        return element.getChildText(name);
    }

    /** Same as {@link #childText}. */
    public String getChildText(String name) {
        return childText(name);
    }

    /** The element's text without leading and trailing white space. */
    public String text() {
        return element.getTextTrim();
    }

    /** The element's text as it stands. */
    public String rawText() {
        return element.getText();
    }

    /**
     * The element's content.
     */
    public final class Content {

        /**
         * The child elements a filter selects, in document order.
         */
        public final class FilteredView<T> extends AbstractList<T> {

            private final List<Element> children;

            public FilteredView(XmlElementFilter filter) {
                children = element.getContent(filter.filter);
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get(int index) {
                return (T) new XmlElement(children.get(index));
            }

            @Override
            public int size() {
                return children.size();
            }
        }
    }
}
