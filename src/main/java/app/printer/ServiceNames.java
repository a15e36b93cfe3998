package app.printer;

import com.sollavik.mobile.library.v4.object.setting.PrinterSearchAction;
import com.sollavik.mobile.library.v4.object.setting.UserAccountMatchAction;
import com.sollavik.mobile.library.v4.object.setting.UserConfigurationActionBase;

/**
 * The service an account is picked for.
 */
public final class ServiceNames {

    private ServiceNames() {
    }

    /**
     * The service URL the action carries as its title, or null for another action.
     */
    public static String getServiceName(UserConfigurationActionBase action) {
        if (action instanceof PrinterSearchAction) {
            return ((PrinterSearchAction) action).title;
        }
        if (action instanceof UserAccountMatchAction) {
            return ((UserAccountMatchAction) action).title;
        }
        return null;
    }
}
