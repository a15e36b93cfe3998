package app.printer;

import com.sollavik.mobile.library.v4.object.account.PONAccount;
import com.sollavik.mobile.library.v4.object.setting.UserConfigurationActionBase;

/**
 * The activity behind the account list: it opens an account to edit, and takes the outcome of an
 * account pick for a service or printer.
 */
public interface AccountListDelegate {

    /** Opens the account's detail (null: a new account), keeping the pick the list was opened for. */
    void openAccountDetail(PONAccount account, UserConfigurationActionBase action);

    /** The pick is over: true when the account was chosen and the service trusted. */
    void onConfigurationResult(UserConfigurationActionBase action, boolean isSave);
}
