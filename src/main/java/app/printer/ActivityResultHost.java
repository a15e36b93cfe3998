package app.printer;

/**
 * An activity that tells its screens what kind of host it is, which decides what they do with a
 * result (a picked printer, a finished job).
 */
public interface ActivityResultHost {

    /** One of the ModuleKind constants. */
    int getModuleKind();

    /** The kinds of host. */
    final class ModuleKind {
        public static final int MAIN = 1;
        public static final int DETAIL = 2;
        public static final int PRINTER_SELECTION = 3;
        public static final int PRINTER_STORE = 4;
        public static final int PRINTER_LIST = 5;
        public static final int SAVED_PRINTER = 6;
        public static final int DEFAULT_PRINTER = 7;

        private ModuleKind() {
        }
    }
}
