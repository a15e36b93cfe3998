package app.printer;

public interface Presenter {

    int measureItem(BaseActivity2 context, int i, int i2);

    void layoutItem(PrinterNavigationActivity context, int i, int i2);

    final class Option {
        public static final int OPTION_1 = 1;
        public static final int OPTION_2 = 2;
        public static final int OPTION_3 = 3;
        public static final int OPTION_4 = 4;
        /** measureItem: the back press was handled by the panes. */
        public static final int CONSUMED = OPTION_2;
        /** measureItem: the back press goes on to the back stack. */
        public static final int NOT_CONSUMED = OPTION_3;
        private static final int[] ALL_OPTIONS = {OPTION_1,
                OPTION_2,
                OPTION_3, OPTION_4};

        public static int[] getAllOptions() {
            return ALL_OPTIONS.clone();
        }

        protected Option() {
        }
    }
}
