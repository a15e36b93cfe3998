/*
 * Builds a parse-failure exception whose message is either given directly or recovered from a
 * reader, which is rewound and its remaining text appended.
 */
package app.printer;

import java.io.BufferedReader;
import java.io.IOException;

public final class ParseFailedException extends AppException {
    private static String readRemaining(final BufferedReader in) {
        if (in != null) {
            try {
                // If reset fails, the exception is ignored and reading goes on from the reader's
                // current position.
                in.reset();
            } catch (IOException ignored) {}
        }

        final StringBuffer buffer = new StringBuffer();
        try {
            String line;
            // Lines are joined with no separator. A null reader gives an empty string, and a read
            // error keeps whatever text was gathered before it.
            while (in != null && (line = in.readLine()) != null) {
                buffer.append(line);
            }
        } catch (IOException ignored) {}

        return buffer.toString();
    }

    public ParseFailedException(final BufferedReader reader) {
        super("failed to parse: " + readRemaining(reader));
    }

    public ParseFailedException(final String message) {
        super(message);
    }
}
