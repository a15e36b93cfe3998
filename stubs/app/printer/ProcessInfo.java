package app.printer;

/**
 * Stand-in for the analytics service's process check (see ServiceLocator): the app runs on the
 * client side only.
 */
public final class ProcessInfo {
    public static final boolean isServiceSide = false;

    private ProcessInfo() {
    }
}
