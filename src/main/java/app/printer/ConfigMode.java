package app.printer;

import common.UserConfigurationAction;

/**
 * What the account screen is asked to pick an account for (UserConfigurationAction.getConfigMode).
 */
public final class ConfigMode {

    public static final int SERVICE = UserConfigurationAction.CONFIG_SERVICE;
    public static final int PRINTER = UserConfigurationAction.CONFIG_PRINTER;

    private ConfigMode() {
    }
}
