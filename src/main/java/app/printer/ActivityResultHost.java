package app.printer;

/**
 * An activity that tells its screens what kind of host it is, which decides what they do with a
 * result (a picked printer, a finished job).
 */
public interface ActivityResultHost {

    /** One of the ModuleKind constants. */
    int getModuleKind();

    /**
     * The kinds of host. The printer picker (MAIN) is the one printer host, seen by its screens
     * as the printer list, the saved-printer selection screen and the printer store; the kinds
     * they test it against in one if/else (DEFAULT_PRINTER, PRINTER_SELECTION) keep values of
     * their own.
     */
    final class ModuleKind {
        public static final int MAIN = 1;
        public static final int DETAIL = 2;
        public static final int PRINTER_SELECTION = 3;
        public static final int PRINTER_STORE = MAIN;
        public static final int PRINTER_LIST = MAIN;
        public static final int SAVED_PRINTER = MAIN;
        public static final int DEFAULT_PRINTER = 4;

        private ModuleKind() {
        }
    }
}
