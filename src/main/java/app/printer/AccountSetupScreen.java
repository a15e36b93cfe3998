/*
 * Edits one account in a form and hands the result to an account sync task. onCreate reads the
 * edited account and the optional pick from the arguments. onViewCreated fills the fields and,
 * outside a pick, lists every stored service in the services field, ticking those already linked
 * to the account. save reads the views back and passes the entered account and its link targets to
 * the task host. The services field and the list rows share positions, which is how ticked rows
 * become service ids. onUpdateEnd closes the form once the matching task reports success.
 */
package app.printer;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.sollavik.mobile.library.v4.object.account.PONAccount;
import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;
import com.sollavik.mobile.library.v4.object.setting.UserConfigurationActionBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds or edits an account (module_entry_account_detail_edit, layout fragment_account_detail):
 * type, user name, password, description, and the services it is linked to. Opened for a service
 * or printer pick (arg_printer_search_job), it is linked to that service instead. Save runs
 * AccountSyncTask and closes the form when it is done.
 */
public class AccountSetupScreen extends AnalyticsFragment implements MenuActionListener {

    /**
     * The update code onUpdateEnd checks to tell that the finished task is this form's account
     * save.
     */
    private static final int SYNC_TASK = 33539;

    /** The account edited (arg_account_info), or null for a new one. */
    private PONAccount account;
    /** The pick the account is made for, or null. */
    private UserConfigurationActionBase searchJobConfig;
    /** The stored services, in the order of the services list. */
    private final List<PONServiceInfo> services = new ArrayList<PONServiceInfo>();

    @Override
    public int getMode() {
        return R2.IdRes.module_entry_account_detail_edit;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        Bundle args = getArguments();
        if (args != null) {
            // Both stay null without arguments; a null account means the form creates a new one.
            account = args.getParcelable("arg_account_info");
            searchJobConfig = args.getParcelable("arg_printer_search_job");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        Activity activity = getActivity();
        final EditText password = (EditText) view.findViewById(R2.IdRes.fragment_account_info_password_edit);
        CheckBox show = (CheckBox) view.findViewById(R2.IdRes.fragment_account_info_show_password_checkbox);
        show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // A null transformation shows the password as plain text; unchecking restores the
                // masking.
                password.setTransformationMethod(checked ? null : new PasswordTransformationMethod());
            }
        });
        String[] types = getResources().getStringArray(R2.ArrayRes.account_type_labels);
        Spinner type = (Spinner) view.findViewById(R2.IdRes.fragment_account_info_account_type_spinner);
        type.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, types));

        List<Integer> linked = new ArrayList<Integer>();
        if (account != null) {
            ((EditText) view.findViewById(R2.IdRes.fragment_account_info_username_edit)).setText(account.userName);
            // These fields mirror the mapping used in save: domain fills the password box and
            // serverUri fills the description box.
            password.setText(account.domain);
            ((EditText) view.findViewById(R2.IdRes.fragment_account_info_description_edit)).setText(account.serverUri);
            // The type label is compared case-insensitively with the value held in
            // account.password. If several labels match, the last one wins; if none match, the
            // spinner keeps its first item.
            for (int i = 0; i < types.length; i++) {
                if (types[i].equalsIgnoreCase(account.password)) {
                    type.setSelection(i);
                }
            }
            AccountServiceStore links = StoreFactory.getAccountServiceStore(activity, false);
            // Without a link store, or with no ids returned, linked stays empty and no service is
            // ticked.
            List<Integer> ids = links == null ? null : links.getServiceExtIds(activity, String.valueOf(account.accountId));
            if (ids != null) {
                linked.addAll(ids);
            }
        }
        // The default text shows only for an existing account that is linked to at least one
        // service.
        view.findViewById(R2.IdRes.fragment_account_info_default_text).setVisibility(linked.isEmpty() ? View.GONE : View.VISIBLE);

        // A pick links the account to the picked service; otherwise the user ticks the services.
        if (searchJobConfig != null) {
            view.findViewById(R2.IdRes.fragment_account_info_services_layout).setVisibility(View.GONE);
            // Returning here leaves services empty, so save takes the pick's service URL instead
            // of ticked rows.
            return;
        }
        ServiceInfoDao dao = StoreFactory.getServiceInfoDao(activity, false);
        List<String> names = new ArrayList<String>();
        if (dao != null) {
            for (PONServiceInfo service : dao.getBySource(activity, null, ServiceQuery.All)) {
                services.add(service);
                // A service with a null or empty name is listed by its URL.
                names.add(service.serviceName == null || service.serviceName.isEmpty() ? service.serviceUrl : service.serviceName);
            }
        }
        ListView list = (ListView) view.findViewById(R2.IdRes.fragment_account_info_services_listview);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_multiple_choice, names));
        // Row i matches services.get(i) because names and services were filled in the same order.
        // The contains check compares boxed Integer values by equals.
        for (int i = 0; i < services.size(); i++) {
            list.setItemChecked(i, linked.contains(services.get(i).serviceType));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R2.IdRes.action_generic_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the account as entered; a form without a user name is not saved.
     */
    private void save() {
        View view = getView();
        if (view == null) {
            return;
        }
        String userName = ((EditText) view.findViewById(R2.IdRes.fragment_account_info_username_edit)).getText().toString().trim();
        // A blank user name after trimming makes the save do nothing, and the form stays open.
        if (userName.isEmpty()) {
            return;
        }
        // The password is not trimmed, so leading and trailing spaces are kept.
        String password = ((EditText) view.findViewById(R2.IdRes.fragment_account_info_password_edit)).getText().toString();
        String description = ((EditText) view.findViewById(R2.IdRes.fragment_account_info_description_edit)).getText().toString().trim();
        Object type = ((Spinner) view.findViewById(R2.IdRes.fragment_account_info_account_type_spinner)).getSelectedItem();
        // the account keeps its password in domain and its type in password
        PONAccount entered = new PONAccount(account == null ? -1 : account.accountId, userName,
                account == null ? "" : account.organization, description, password, type == null ? "" : type.toString());

        String serviceUrl = null;
        List<Integer> serviceIds = null;
        if (searchJobConfig != null) {
            // In a pick the link target is a name derived from the pick config, and serviceIds
            // stays null.
            serviceUrl = ServiceNames.getServiceName(searchJobConfig);
        } else {
            serviceIds = new ArrayList<Integer>();
            ListView list = (ListView) view.findViewById(R2.IdRes.fragment_account_info_services_listview);
            for (int i = 0; i < services.size(); i++) {
                if (list.isItemChecked(i)) {
                    serviceIds.add(services.get(i).serviceType);
                }
            }
        }
        // The original account goes along unchanged (null for a new account), next to the entered
        // copy.
        TaskHost.getInstance().syncAccount(getActivity(), this, new AccountSyncRequest(entered, account, serviceUrl, serviceIds));
    }

    /**
     * A finished save closes the form.
     */
    @Override
    public void onUpdateEnd(int result, int code, String value) {
        super.onUpdateEnd(result, code, value);
        Activity activity = getActivity();
        // The activity is checked because the fragment may be detached when the task ends. Only a
        // zero result with this form's code closes it.
        if (activity != null && result == 0 && code == SYNC_TASK) {
            activity.onBackPressed();
        }
    }
}
