package common;

/**
 * Action types of the user configuration actions handed between screens; each action class returns
 * one of them from getActionType.
 */
public final class ActionType {

    /** A printer search for a service (deep link or printer id): PrinterSearchAction. */
    public static final int PRINTER_SEARCH = 1;

    /** A remote queue check with the same fields as a printer search: RemoteQueueMonitorAction. */
    public static final int REMOTE_QUEUE_MONITOR = 2;

    /** An account match for a printer that needs job authentication: UserAccountMatchAction. */
    public static final int USER_ACCOUNT_MATCH = 3;

    private ActionType() {
    }
}
