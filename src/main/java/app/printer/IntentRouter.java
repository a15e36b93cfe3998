package app.printer;

/**
 * Routes an intent the main activity receives.
 */
public interface IntentRouter {

    /** Request codes. */
    final class Constants {
        public static final int DEFAULT_CODE = 0;

        private Constants() {
        }
    }
}
