package common;

/**
 * A user configuration action passed between screens: what kind of action it is, and what the
 * account screen is asked to configure for it (a service, a printer, or nothing in particular).
 */
public interface UserConfigurationAction {

    /** Config mode of an action that asks for no account link. */
    int CONFIG_NONE = 0;

    /** Config mode of an action that asks for an account of a service (a printer search). */
    int CONFIG_SERVICE = 1;

    /** Config mode of an action that asks for an account of a printer (job authentication). */
    int CONFIG_PRINTER = 2;

    /**
     * @return one of the {@link ActionType} values
     */
    int getActionType();

    /**
     * The mode follows the action type: printer searches and queue checks configure a service,
     * account matches configure a printer.
     *
     * @return CONFIG_SERVICE, CONFIG_PRINTER or CONFIG_NONE
     */
    default int getConfigMode() {
        switch (getActionType()) {
            case ActionType.PRINTER_SEARCH:
            case ActionType.REMOTE_QUEUE_MONITOR:
                return CONFIG_SERVICE;
            case ActionType.USER_ACCOUNT_MATCH:
                return CONFIG_PRINTER;
            default:
                return CONFIG_NONE;
        }
    }
}
