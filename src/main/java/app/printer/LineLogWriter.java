/*
 * A Writer that collects the characters of the current line in a buffer, keeping at most one
 * unfinished line. The buffer is emptied at each newline and on flush or close.
 */
package app.printer;

import java.io.Writer;

final public class LineLogWriter extends Writer {

    private final String tag;
    private StringBuilder buffer;

    public LineLogWriter(String tag) {
        super();
        // The buffer starts with room for 128 characters and grows as a line gets longer.
        this.buffer = new StringBuilder(128);
        this.tag = tag;
    }

    @Override
    public final void close() {
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
    }

    @Override
    public final void flush() {
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
    }

    @Override
    public final void write(char[] cbuf, int offset, int count) {
        for (int i = 0; i < count; i++) {
            final char ch = cbuf[offset + i];
            // The newline itself is never stored. For example, writing "ab\ncd" drops "ab" and
            // leaves "cd" in the buffer.
            if (ch == '\n') {
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
            } else {
                buffer.append(ch);
            }
        }
    }
}
