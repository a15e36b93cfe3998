/*
 * Final WrappedParseException subclass; each constructor forwards its message, message plus
 * ParseException cause, or exception to the superclass.
 */
package app.printer;

import java.text.ParseException;

public final class ParseFailure
        extends WrappedParseException
{
    public ParseFailure(String s)
    {
        super(s);
    }

    public ParseFailure(String s, ParseException parseexception)
    {
        super(s, parseexception);
    }
    public ParseFailure(Exception exception)
    {
        super(exception);
    }
}
