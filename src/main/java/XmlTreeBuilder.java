/*
 * Builds an XmlNode tree from a kXML pull parser by recursive descent, and looks up direct
 * children by name, ignoring case. parse moves the parser to the first event and hands it to
 * parseElement. That method requires a start tag, copies its name and attributes, then adds child
 * elements and text until the matching end tag. Any failure, checked or not, reaches the caller
 * unwrapped through rethrowUnchecked.
 */
import java.io.IOException;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlTreeBuilder
{
    public XmlTreeBuilder()
    {
    }

    private XmlNode parseElement(KXmlParser parser, boolean ignoreWhitespace)
    {
        try
        {
            XmlNode node = new XmlNode(1);

            if (parser.getEventType() != org.xmlpull.v1.XmlPullParser.START_TAG)
            {
                throw new Exception("Illegal XML state: " + parser.getName() + ", " + parser.getEventType());
            }

            node.name = parser.getName();

            for (int i = 0; i < parser.getAttributeCount(); i++)
            {
                node.putAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
            }

            parser.next();

            while (parser.getEventType() != org.xmlpull.v1.XmlPullParser.END_TAG)
            {
                if (parser.getEventType() == org.xmlpull.v1.XmlPullParser.START_TAG)
                {
                    // When the recursive call returns, the parser sits on the child's end tag, and
                    // the next() at the end of the loop moves past it.
                    node.addChild(parseElement(parser, ignoreWhitespace));
                }
                else if (parser.getEventType() == org.xmlpull.v1.XmlPullParser.TEXT)
                {
                    // Text is kept unless ignoreWhitespace is set and the text is whitespace only.
                    // Element nodes are built with 1 and text nodes with 0.
                    if (!ignoreWhitespace || !parser.isWhitespace())
                    {
                        final XmlNode textNode = new XmlNode(0);
                        textNode.value = parser.getText();
                        node.addChild(textNode);
                    }
                }

                parser.next();
            }

            return node;
        }
        catch (Throwable thrown)
        {
            // The cast inside rethrowUnchecked is unchecked, so the original throwable, including
            // the illegal-state exception above, propagates as it is. The throw here only lets the
            // method compile without a return.
            throw XmlTreeBuilder.<RuntimeException>rethrowUnchecked(thrown);
        }
    }

    public XmlNode parse(KXmlParser parser, boolean ignoreWhitespace) throws IOException, XmlPullParserException
    {
        parser.next();

        return parseElement(parser, ignoreWhitespace);
    }

    /**
     * Only direct children are searched. The first match is returned after ensureEmptyValue is
     * called on it, and null is returned when none matches.
     */
    public static final XmlNode findChild(XmlNode root, String name)
    {
        Vector children = root.children;

        for (int i = 0; i < children.size(); i++)
        {
            if (name.equalsIgnoreCase(((XmlNode)children.elementAt(i)).name))
            {
                XmlNode child = (XmlNode)children.elementAt(i);
                child.ensureEmptyValue();

                return child;
            }
        }

        return null;
    }

    /**
     * Returns all direct children with the name, in order, or an empty array when none match.
     */
    public static final XmlNode[] findChildren(XmlNode root, String name)
    {
        final Vector nodes = new Vector();
        Vector children = root.children;

        for (int i = 0; i < children.size(); i++)
        {
            if (name.equalsIgnoreCase(((XmlNode)children.elementAt(i)).name))
            {
                nodes.addElement(children.elementAt(i));
            }
        }

        XmlNode[] result = new XmlNode[nodes.size()];

        for (int i = 0; i < result.length; i++)
        {
            result[i] = (XmlNode)nodes.elementAt(i);
        }

        return result;
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        throw (T)thrown;
    }
}
