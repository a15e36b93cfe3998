/*
 * A list fragment of accounts that works in two roles, chosen by the optional
 * "arg_printer_search_job" configuration. In SERVICE or PRINTER mode it is a picker: single
 * choice, prompt visible, and tapping an account links it to the configuration's service name and
 * reports through the delegate. With no configuration or another mode, tapping opens the account's
 * detail. The hosting activity must implement AccountListDelegate, checked in onAttach. Accounts
 * reach the list through TaskHost.startAccountTask and addAccount, and removals go to
 * TaskHost.discardAccounts before the adapter is updated.
 */
package app.printer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollavik.mobile.library.v4.object.account.PONAccount;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;
import com.sollavik.mobile.library.v4.object.setting.UserConfigurationActionBase;

import java.util.ArrayList;
import java.util.List;

public class AccountListScreen extends ActionModeListFragment implements PrinterSelector {

	/**
	 * Set in onAttach, which throws if the activity is not an AccountListDelegate, so callbacks
	 * after attach can use it unchecked.
	 */
	AccountListDelegate delegate;
	
	/**
	 * Optional configuration passed in the fragment arguments
	 */
	private UserConfigurationActionBase searchJobConfig;
	
	public AccountListScreen() {
		
		super();
	}
	
	/**
	 * Does nothing: this screen only consumes accounts, not print job info.
	 */
	@Override
	public final void onPrintJobInfo(final PONPrintJobInfo printJobInfo) {
	}
	
	/**
	 * Appends one account; the argument must be a PONAccount or the cast throws, and the adapter
	 * must already exist from onCreate.
	 */
	@Override
	public final void addAccount(final Object account) {
		
		((AccountListAdapter)getListAdapter()).add((PONAccount) account);
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		final Bundle arguments = getArguments();
		if (arguments != null) {
			
			// Stays null when the argument is absent, which every mode check below treats as plain
			// account-management mode.
			searchJobConfig = arguments.getParcelable("arg_printer_search_job");
		}
		
		final Activity activity = getActivity();
		if(activity != null) {
			
			// True in both picker modes; in the adapter this suppresses the default-account icon.
			// Example: SERVICE mode gives true, a null configuration gives false.
			boolean highlightDefault = false;
			if(searchJobConfig != null) {
				
				if (searchJobConfig.getConfigMode()==ConfigMode.SERVICE){
					highlightDefault = true;
				}
				
				if (searchJobConfig.getConfigMode()==ConfigMode.PRINTER){
					highlightDefault = true;
				}
			}
			
			// The adapter is only created when an activity is present; later casts of
			// getListAdapter rely on this having happened.
			final AccountListAdapter adapter = new AccountListAdapter(activity, highlightDefault);
			setListAdapter(adapter);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
		
		if(activity instanceof AccountListDelegate) {
			
			this.delegate = (AccountListDelegate) activity;
		} else {
			
			// The message comes from the activity's resources, so the failure surfaces during
			// attach rather than at the first delegate call.
			throw new IllegalStateException(activity.getString(R.string.label_error_message_activity_does_not_implemnt_delegate));
		}
	}
	
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		final ListView list = getListView();
		final View view = getView();
		
		if (view != null) {
			
			boolean isPrinterOrService = false;
			if(searchJobConfig != null) {
				
				if (searchJobConfig.getConfigMode()==ConfigMode.SERVICE){
					isPrinterOrService = true;
				}
				
				if (searchJobConfig.getConfigMode()==ConfigMode.PRINTER){
					isPrinterOrService = true;
				}
			}
			
			if (isPrinterOrService){
				
				/*
				 * Show the prompt view
				 */
				view.findViewById(R.id.fragment_account_list_prompt_layout).setVisibility(View.VISIBLE);
				
				// Single choice with the multi-choice listener removed, so in picker mode a tap
				// selects one account instead of starting multi-selection.
				list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				list.setMultiChoiceModeListener(null);
			}
			
			boolean isService = false;
			if(searchJobConfig != null) {
				
				if (searchJobConfig.getConfigMode()==ConfigMode.SERVICE){
					isService = true;
				}
			}
			
			if (isService){
				
				/*
				 * Show the service prompt view
				 */
				view.findViewById(R.id.fragment_account_list_target_service_layout).setVisibility(View.VISIBLE);
				TextView serviceName=(TextView)view.findViewById(R.id.fragment_account_list_target_service_text_view);
				// Only SERVICE mode shows the target; a hosted URL is replaced by a fixed label
				// plus the LABEL_HOSTED string, any other URL is shown as is.
				String url=ServiceNames.getServiceName(searchJobConfig);
				
				if (CertificateChecker.isHosted(url)){
					
					serviceName.setText("Acme Cloud " + getString(R.string.LABEL_HOSTED));
				} else {
					
					serviceName.setText(url);
				}
			}
		}
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public synchronized void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final AccountListAdapter adapter = (AccountListAdapter) parent.getAdapter();
				
				final PONAccount account=adapter.getItem(position);
				boolean isPrinterOrService = false;
				if(searchJobConfig != null) {
					
					if (searchJobConfig.getConfigMode()==ConfigMode.SERVICE){
						isPrinterOrService = true;
					}
					
					if (searchJobConfig.getConfigMode()==ConfigMode.PRINTER){
						isPrinterOrService = true;
					}
				}
				
				if (isPrinterOrService){
					
					String type = account.password;
					String add = getString(R.string.label_account_type_special_add);
					// The add placeholder is recognised by the same password-field comparison the
					// adapter uses for its icon.
					if(add.equalsIgnoreCase(type)){
						
						delegate.openAccountDetail(null, searchJobConfig);
					}else{
						
						String url=ServiceNames.getServiceName(searchJobConfig);
						boolean isService = false;
						if(searchJobConfig != null) {
							
							if (searchJobConfig.getConfigMode()==ConfigMode.SERVICE){
								isService = true;
							}
						}
						
						/*
						 * A service that is not hosted must be trusted by the user first
						 */
						if (isService && !CertificateChecker.isHosted(url) && url!=null){
							
							// Copied into a final local so the dialog listeners can use it after
							// the click handler returns.
							final UserConfigurationActionBase config = searchJobConfig;
							AlertDialog dialog = new AlertDialog.Builder(getActivity())
							.setTitle(R.string.LABEL_TRUST_SERVICE)
							.setMessage(getString(R.string.LABEL_WARN_SERVICE) + "\n" + url)
							
							.setNegativeButton(R.string.LABEL_NO, new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog, int whichButton) {
									
									dialog.dismiss();
									// Declining reports failure without linking the account.
									delegate.onConfigurationResult(config, false);
								}
							
							}).setPositiveButton(R.string.LABEL_YES, new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog, int whichButton) {
									final String serviceName = ServiceNames.getServiceName(config);
									// Links the account through both applyLink overloads, the
									// second with a null fourth argument, then reports success.
									// The non-dialog branch below follows the same order.
									AccountLookup.applyLink(getActivity(), account, serviceName);
									AccountLookup.applyLink(getActivity(), account, serviceName, null);

									delegate.onConfigurationResult(config, true);
								}
							}).create();
							
							dialog.show();
						} else {
							
							String url2=ServiceNames.getServiceName(searchJobConfig);
							
							AccountLookup.applyLink(getActivity(), account, url2);
							AccountLookup.applyLink(getActivity(), account, url2, null);
							delegate.onConfigurationResult(searchJobConfig, true);
						}
					}
				} else {
					
					// Outside picker mode the tapped account's detail opens with no configuration.
					delegate.openAccountDetail(account, null);
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		boolean isPrinterOrService = false;
		if(searchJobConfig != null) {
			
			if (searchJobConfig.getConfigMode()==ConfigMode.SERVICE){
				isPrinterOrService = true;
			}
			
			if (searchJobConfig.getConfigMode()==ConfigMode.PRINTER){
				isPrinterOrService = true;
			}
		}
		
		// In picker mode PrintLauncher.launch is called with the credentials label on every
		// resume; onCreateOptionsMenu makes the same call.
		if (isPrinterOrService){
			
			PrintLauncher.launch(getActivity(),getString(R.string.LABEL_USERCREDENTIALS));
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		super.onCreateOptionsMenu(menu, inflater);
		
		boolean isPrinterOrService = false;
		if(searchJobConfig != null) {
			
			if (searchJobConfig.getConfigMode()==ConfigMode.SERVICE){
				isPrinterOrService = true;
			}
			
			if (searchJobConfig.getConfigMode()==ConfigMode.PRINTER){
				isPrinterOrService = true;
			}
		}
		
		if (isPrinterOrService){
			
			PrintLauncher.launch(getActivity(),getString(R.string.LABEL_USERCREDENTIALS));
		}
	}
	
	@Override
	public synchronized boolean onOptionsItemSelected(final MenuItem itemSelected) {
		
		final int id = itemSelected.getItemId();
		
		// The new-account action passes the configuration only in picker mode, so the detail
		// screen knows whether to return to a service or printer flow.
		if (id == R.id.action_generic_new) {
			
			boolean isPrinterOrService = false;
			if(searchJobConfig != null) {
				
				if (searchJobConfig.getConfigMode()==ConfigMode.SERVICE){
					isPrinterOrService = true;
				}
				
				if (searchJobConfig.getConfigMode()==ConfigMode.PRINTER){
					isPrinterOrService = true;
				}
			}
			
			if (isPrinterOrService){
				
				delegate.openAccountDetail(null, searchJobConfig);
			}else{
				
				delegate.openAccountDetail(null, null);
			}
			return true;
		} else if (id == R.id.action_generic_discard) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// Delete-all is non-cancelable. OK passes a null list to discardAccounts, unlike
			// onDiscard's explicit list, then empties the adapter.
			builder.setMessage(R.string.MESSAGE_DELETE_ALL).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int id) {
					
					/*
					 * Discard all accounts
					 */
					TaskHost.getInstance().discardAccounts(getActivity(), AccountListScreen.this, null);
					
					((AccountListAdapter) getListAdapter()).clear();
				}
			}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int id) {
					
					dialog.cancel();
				}
			});
			
			builder.create().show();
			return true;
		} else {
			
			return super.onOptionsItemSelected(itemSelected);
		}
	}
	
	@Override
	final protected void onDiscard() {
		
		// Checked positions are gathered before any removal because removing while indexing shifts
		// rows. Example: rows 1 and 3 checked out of 5; removing row 1 first would move row 3's
		// account to index 2. SparseBooleanArray.get returns false for unset positions.
		final SparseBooleanArray selectedAccounts = getListView().getCheckedItemPositions();
		final AccountListAdapter adapter = (AccountListAdapter) getListAdapter();
		final List<PONAccount> removeList = new ArrayList<PONAccount>();

		int count = getListAdapter().getCount();
		for (int i = 0; i < count; i++) {
			
			final boolean selected = selectedAccounts.get(i);
			if (selected) {
				
				removeList.add(adapter.getItem(i));
			}
		}
		
		// TaskHost is told about the removals before the adapter drops them from the list.
		TaskHost.getInstance().discardAccounts(getActivity(), this, removeList);
		for (PONAccount removedAccount : removeList) {
			
			adapter.remove(removedAccount);
		}
	}
	
	@Override
	final protected void refreshContent() {
		
		// Loads accounts only when TaskHost flags a refresh or the list is empty. Picker mode
		// passes the add-account label and the special-add type string, the same string the
		// adapter and click handler compare with the password field.
		if (TaskHost.getInstance().needsRefresh || getListAdapter().isEmpty()){
			
			boolean isPrinterOrService = false;
			if(searchJobConfig != null) {
				
				if (searchJobConfig.getConfigMode()==ConfigMode.SERVICE){
					isPrinterOrService = true;
				}
				
				if (searchJobConfig.getConfigMode()==ConfigMode.PRINTER){
					isPrinterOrService = true;
				}
			}
			
			if (isPrinterOrService){
				
				String addAccountString = getString(R.string.LABEL_ADDACCOUNT);
				String typeString = getString(R.string.label_account_type_special_add);
				TaskHost.getInstance().startAccountTask(getActivity(), this, addAccountString, typeString);
			}else{
				
				TaskHost.getInstance().startAccountTask(getActivity(), this, null, null);
			}
		}
	}
	
	@Override
	final protected boolean isUpdatable() {
		
		return false;
	}
	
	@Override
	final protected boolean hasContent() {
		
		return true;
	}
	
	@Override
	final public int getMode() {
		
		return R.id.module_entry_account_list;
	}
	
	@Override
	final protected void releaseContent() {
		
		// Resets the shared TaskHost singleton, which also holds the needsRefresh flag read by
		// refreshContent.
		TaskHost.getInstance().reset();
	}
	
	/**
	 * Clears only the displayed list; nothing is discarded through TaskHost here.
	 */
	@Override
	final public void clearAccounts() {
		
		((AccountListAdapter) getListAdapter()).clear();
	}
}
