package app.printer;

import android.util.Patterns;

/**
 * Checks of the e-mail and login texts the job-accounting inputs take.
 */
public final class EmailValidator {

    private EmailValidator() {
    }

    /** True for an e-mail address of the usual form; false for null. */
    public static boolean isValid(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /** True for null, empty or white space only. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
