/*
 * Binds each account to a list row and picks the row's icon. The label is the server URI when it
 * is non-empty, otherwise the user name. An account counts as default when the account service
 * store returns a non-empty list of service ext ids for its id. The default icon appears only for
 * a default account in an adapter built with highlightDefault false. Otherwise the icon depends on
 * whether the account's password field equals the special-add label, ignoring case.
 */
package app.printer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollavik.mobile.library.v4.object.account.PONAccount;

import java.util.List;

/**
 * Lists user accounts and marks the default account and the special "add" entry with their
 * own icons.
 */
public final class AccountListAdapter extends ArrayAdapter<PONAccount> {
	
	/**
	 * Copied from the constructor's highlightDefault; when true, the default icon is never shown,
	 * even for default accounts.
	 */
	private final boolean allowDefaultMarker;
	public AccountListAdapter(Activity context, boolean highlightDefault) {

		super(context, R.layout.list_item_user_account, R.id.list_item_user_account_description_textview);
		
		allowDefaultMarker = highlightDefault;
	}
	
	@Override
	final public View getView(final int listPosition, final View convertListView, final ViewGroup parent) {
		
		final View convertView = super.getView(listPosition, convertListView, parent);
		final ImageView isDefaultImage = (ImageView)convertView.findViewById(R.id.list_item_user_account_default_imageview);
		final TextView label = (TextView)convertView.findViewById(R.id.list_item_user_account_description_textview);
		final PONAccount account = getItem(listPosition);
		if(account.serverUri != null && !account.serverUri.isEmpty()){
			
			label.setText(account.serverUri);
		}else{
			
			label.setText(account.userName);
		}
		
		boolean isDefault = false;
		final int accountId = account.accountId;
		// The store is fetched again for every row; if it is null, no row is treated as default.
		AccountServiceStore aStore = StoreFactory.getAccountServiceStore(getContext(), false);
		if(aStore != null){
			
			List<?> value = aStore.getServiceExtIds(getContext(), String.valueOf(accountId));
			if(value != null && !value.isEmpty()){
				
				isDefault = true;
			}
		}
		
		// With highlightDefault true, a default account falls through to the add/plain check below
		// and gets the plain user icon unless it is the add entry.
		if(isDefault && !allowDefaultMarker){
			
			isDefaultImage.setImageResource(R.drawable.ic_ios_user_default);
		}else{
			
			// The password field doubles as the entry type: the placeholder "add" row carries the
			// special-add label there.
			String type = account.password;
			String add = getContext().getString(R.string.label_account_type_special_add);
			if(add.equalsIgnoreCase(type)){
				
				isDefaultImage.setImageResource(R.drawable.ic_action_new_dark);
			}else{
				
				isDefaultImage.setImageResource(R.drawable.ic_ios_user);
			}
		}

		return convertView;
	}
}
