package app.printer;

import android.text.BidiFormatter;

/**
 * Wraps text in Unicode direction marks so it shows in its own direction inside text of the
 * locale's direction, and takes such marks off again.
 */
final class UnicodeUtil {
    private static final String DIRECTION_MARKS = "[\u200E\u200F\u202A-\u202E\u2066-\u2069]";

    private UnicodeUtil() {
    }

    static String wrap(String text) {
        return BidiFormatter.getInstance().unicodeWrap(text);
    }

    static String unwrap(String text) {
        return text.replaceAll(DIRECTION_MARKS, "");
    }
}
