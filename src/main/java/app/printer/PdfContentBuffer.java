/*
 * Accumulates PDF text in a StringBuilder body and emits it between a prefix and a suffix, either
 * as one string or directly to a file stream. Subclasses set the prefix and suffix in their
 * constructors. Both stay null until set, so they must be set before toFullString or writeTo is
 * called.
 */
package app.printer;

import java.io.FileOutputStream;
import java.io.IOException;

public class PdfContentBuffer extends PdfElement {
    protected StringBuilder body;
    String prefix;
    String suffix;

    public PdfContentBuffer() {
        super();
        clearBody();
    }

    /**
     * For example, ("<<", true) stores "<<" followed by a newline.
     */
    public final void setPrefix(String value, boolean appendNewline) {
        prefix = value;
        if (appendNewline) {
            prefix += "\n";
        }
    }

    /**
     * The two flags add newlines around the value: (">>", false, true) stores ">>" plus a newline,
     * and ("]", true, false) stores a newline plus "]".
     */
    public final void setSuffix(
            String value,
            boolean prependNewline,
            boolean appendNewline) {

        if (prependNewline) {
            suffix = "\n" + value;
        } else {
            suffix = value;
        }

        if (appendNewline) {
            suffix += "\n";
        }
    }

    public boolean hasBody() {
        return body.length() > 0;
    }

    public void setBody(String body2) {
        // Replaces any earlier body rather than appending to it.
        clearBody();
        body.append(body2);
    }

    public String getBody() {
        return body.toString();
    }

    public void appendText(String text) {
        body.append(text);
    }

    public void appendNewline() {
        body.append("\n");
    }

    public void appendSpace() {
        body.append(" ");
    }

    public void clearBody() {
        body = new StringBuilder();
    }

    public String toFullString() {
        return prefix + body.toString() + suffix;
    }

    /**
     * Returns the count of characters, not encoded bytes, across the three parts. Each count is
     * added before its write, so after an IOException the total includes the part whose write
     * failed.
     */
    public int writeTo(FileOutputStream fs) {
        int bytesWritten = 0;
        try {
            bytesWritten += prefix.length();
            fs.write(prefix.getBytes());

            String currentBody = body.toString();
            bytesWritten += currentBody.length();
            fs.write(currentBody.getBytes());

            bytesWritten += suffix.length();
            fs.write(suffix.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytesWritten;
    }
}
