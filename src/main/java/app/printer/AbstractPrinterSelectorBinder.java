/*
 * Builds the printer selector's tab strip inside a content view for the tab a caller names. Each
 * tab follows the same steps: colour its label by whether it matches currentTab, find the view
 * that takes clicks, point its click at host.updateActionBar with that tab's entry id, show its on
 * or off icon, then set visibility from the subclass's getUsage result. An integer resource picks
 * the layout style, and a certificate check on the host's service URL picks the enterprise tab's
 * title. The chosen tab is finally stored on the host.
 */
package app.printer;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollavik.mobile.library.v4.datatype.PrinterSelectionUsage;
import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

public abstract class AbstractPrinterSelectorBinder extends ActionModeListFragment {
	
	protected final void bindTabs(final ActionBarHost host, View contentView, int currentTab) {
		// Looks up the host's service info so its URL's certificate can be tested; only the
		// enterprise tab's title depends on the result.
		PONServiceInfo serviceInfo = CertificateChecker.findServiceInfo(host);
		boolean trustedCertficate = true;
		if(serviceInfo != null){
			String serviceURL = serviceInfo.serviceUrl;
			trustedCertficate = CertificateChecker.isTrusted(host, serviceURL);
		}
		
		// Returns without touching any view when contentView or host is null; trustedCertficate
		// stays true when no service info is found.
		if (contentView == null || host == null) {
			return;
		}

		// Fetched once and reused for every tab's visibility rule below.
		PrinterSelectionUsage usage = getUsage(host);
		
		// Mode 1 means each tab is a container with its own ImageView; any other value means the
		// label's TextView is the clickable tab and carries the icon above its text.
		int printerSelectorMode = host.getResources().getInteger(R2.IntegerRes.module_printer_selector_mode);
		
		// findViewById results are cast without checks, so the layout must contain every id looked
		// up here for the chosen mode.
		TextView releaseInfoTextView = (TextView) contentView.findViewById(R2.IdRes.module_printer_selector_release_info_text_view);
		// Only this tab uses plain white and black for its label rather than the shared selected
		// and unselected tab colours.
		if(R2.IdRes.module_entry_release_printer_info == currentTab){
			releaseInfoTextView.setTextColor(getResources().getColor(R2.ColorRes.white));
		}else{
			releaseInfoTextView.setTextColor(getResources().getColor(R2.ColorRes.black));
		}
		// The clickable view defaults to the label and is swapped for the tab container only in
		// mode 1.
		View releaseInfoTextTab = (View) releaseInfoTextView;
		if(printerSelectorMode == 1){
			releaseInfoTextTab = contentView.findViewById(R2.IdRes.module_printer_selector_release_info_tab);
		}
		// Each listener captures the final host parameter, so clicks report to the host passed to
		// this call even after bindTabs returns.
		releaseInfoTextTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				host.updateActionBar(R2.IdRes.module_entry_release_printer_info);
			}
		});
		if(printerSelectorMode == 1){
			// In mode 1 the icon is swapped on the separate ImageView, and this method sets no
			// compound drawable on the label.
			ImageView releaseInfoImageView = (ImageView) contentView.findViewById(R2.IdRes.module_printer_selector_release_info_image_view);
			if(R2.IdRes.module_entry_release_printer_info == currentTab){
				releaseInfoImageView.setImageResource(R2.DrawableRes.ic_ios_question_mark_on);
			}else{
				releaseInfoImageView.setImageResource(R2.DrawableRes.ic_ios_question_mark);
			}
		}else{
			Drawable releaseInfoImage = null;
			if(R2.IdRes.module_entry_release_printer_info == currentTab){
				// The _on variant marks the selected tab; the plain variant is used for every
				// other tab.
				releaseInfoImage = getResources().getDrawable(R2.DrawableRes.ic_ios_question_mark_on);
			}else{
				releaseInfoImage = getResources().getDrawable(R2.DrawableRes.ic_ios_question_mark);
			}
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// intrinsic size first; the icon goes in the top slot, above the label.
			if(releaseInfoImage != null){
				int height = releaseInfoImage.getIntrinsicHeight();
				releaseInfoImage.setBounds(0, 0, releaseInfoImage.getIntrinsicWidth(), height);
				releaseInfoTextView.setCompoundDrawables(null, releaseInfoImage, null, null);
			}
		}
		// Release info is hidden when printing and shown for every other usage.
		if( usage == PrinterSelectionUsage.TO_PRINT){
			releaseInfoTextTab.setVisibility(View.GONE);
		}else{
			releaseInfoTextTab.setVisibility(View.VISIBLE);
		}

		
		// The saved, all-printers, nearby, network and search tabs repeat the release tab's steps
		// with the shared selected and unselected colours.
		TextView savedPrinterTextView = (TextView) contentView.findViewById(R2.IdRes.module_printer_selector_saved_text_view);
		if(R2.IdRes.module_entry_saved_printer == currentTab){
			// Selected when currentTab equals this tab's entry id; any other id leaves it
			// unselected.
			savedPrinterTextView.setTextColor(getResources().getColor(R2.ColorRes.printersscreen_navigation_tab_selected_text_color));
		}else{
			savedPrinterTextView.setTextColor(getResources().getColor(R2.ColorRes.printersscreen_navigation_tab_unselected_text_color));
		}
		View savedPrinterTextTab = (View) savedPrinterTextView;
		if(printerSelectorMode == 1){
			savedPrinterTextTab = contentView.findViewById(R2.IdRes.module_printer_selector_saved_tab);
		}
		savedPrinterTextTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				host.updateActionBar(R2.IdRes.module_entry_saved_printer);
			}
		});
		if(printerSelectorMode == 1){
			ImageView savedPrinterImageView = (ImageView) contentView.findViewById(R2.IdRes.module_printer_selector_saved_image_view);
			if(R2.IdRes.module_entry_saved_printer == currentTab){
				savedPrinterImageView.setImageResource(R2.DrawableRes.ic_ios_star_on);
			}else{
				savedPrinterImageView.setImageResource(R2.DrawableRes.ic_ios_star);
			}
		}else{
			Drawable savedPrinterImage = null;
			if(R2.IdRes.module_entry_saved_printer == currentTab){
				savedPrinterImage = getResources().getDrawable(R2.DrawableRes.ic_ios_star_on);
			}else{
				savedPrinterImage = getResources().getDrawable(R2.DrawableRes.ic_ios_star);
			}
			if(savedPrinterImage != null){
				int height = savedPrinterImage.getIntrinsicHeight();
				savedPrinterImage.setBounds(0, 0, savedPrinterImage.getIntrinsicWidth(), height);
				savedPrinterTextView.setCompoundDrawables(null, savedPrinterImage, null, null);
			}
		}

		// Saved printers are hidden only when releasing.
		if( usage == PrinterSelectionUsage.TO_RELEASE){
			savedPrinterTextTab.setVisibility(View.GONE);
		}else{
			savedPrinterTextTab.setVisibility(View.VISIBLE);
		}
		
		TextView allPrintersTextView = (TextView) contentView.findViewById(R2.IdRes.module_printer_selector_all_text_view);
		// This tab and the enterprise tab both match and send module_entry_enterprise_printer, so
		// they are highlighted together and a click on either opens the same entry.
		if(R2.IdRes.module_entry_enterprise_printer == currentTab){
			allPrintersTextView.setTextColor(getResources().getColor(R2.ColorRes.printersscreen_navigation_tab_selected_text_color));
		}else{
			allPrintersTextView.setTextColor(getResources().getColor(R2.ColorRes.printersscreen_navigation_tab_unselected_text_color));
		}
		View allPrintersTextTab = (View) allPrintersTextView;
		if(printerSelectorMode == 1){
			allPrintersTextTab = contentView.findViewById(R2.IdRes.module_printer_selector_all_tab);
		}
		allPrintersTextTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				host.updateActionBar(R2.IdRes.module_entry_enterprise_printer);
			}
		});
		if(printerSelectorMode == 1){
			ImageView allPrinters = (ImageView) contentView.findViewById(R2.IdRes.module_printer_selector_all_image_view);
			if(R2.IdRes.module_entry_enterprise_printer == currentTab){
				allPrinters.setImageResource(R2.DrawableRes.ic_ios_list_on);
			}else{
				allPrinters.setImageResource(R2.DrawableRes.ic_ios_list_off);
			}
		}else{
			Drawable allPrinters = null;
			if(R2.IdRes.module_entry_enterprise_printer == currentTab){
				allPrinters = getResources().getDrawable(R2.DrawableRes.ic_ios_list_on);
			}else{
				allPrinters = getResources().getDrawable(R2.DrawableRes.ic_ios_list_off);
			}
			if(allPrinters != null){
				int height = allPrinters.getIntrinsicHeight();
				allPrinters.setBounds(0, 0, allPrinters.getIntrinsicWidth(), height);
				allPrintersTextView.setCompoundDrawables(null, allPrinters, null, null);
			}
		}
		// Worked case: TO_PRINT hides release info and all printers and shows saved and
		// enterprise; TO_RELEASE shows release info and all printers and hides saved and
		// enterprise; any other usage shows release info, saved and all printers and hides
		// enterprise.
		if( usage == PrinterSelectionUsage.TO_PRINT){
			allPrintersTextTab.setVisibility(View.GONE);
		}else{
			allPrintersTextTab.setVisibility(View.VISIBLE);
		}

		// Location (Nearby) Printer selected tab
		TextView nearbyPrinterTextView = (TextView) contentView.findViewById(R2.IdRes.module_printer_selector_location_text_view);
		if(R2.IdRes.module_entry_nearby_printer == currentTab){
			nearbyPrinterTextView.setTextColor(getResources().getColor(R2.ColorRes.printersscreen_navigation_tab_selected_text_color));
		}else{
			nearbyPrinterTextView.setTextColor(getResources().getColor(R2.ColorRes.printersscreen_navigation_tab_unselected_text_color));
		}
		
		View nearbyPrinterTextTab = (View) nearbyPrinterTextView;
		if(printerSelectorMode == 1){
			nearbyPrinterTextTab = contentView.findViewById(R2.IdRes.module_printer_selector_location_tab);
		}
		nearbyPrinterTextTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				host.updateActionBar(R2.IdRes.module_entry_nearby_printer);
			}
		});
		if(printerSelectorMode == 1){
			ImageView nearbyPrinterImageView = (ImageView) contentView.findViewById(R2.IdRes.module_printer_selector_location_image_view);
			if(R2.IdRes.module_entry_nearby_printer == currentTab){
				nearbyPrinterImageView.setImageResource(R2.DrawableRes.ic_ios_map_on);
			}else{
				nearbyPrinterImageView.setImageResource(R2.DrawableRes.ic_ios_map);
			}
		}else{
			Drawable nearbyPrinterImage = null;

			if(R2.IdRes.module_entry_nearby_printer == currentTab){
				nearbyPrinterImage = getResources().getDrawable(R2.DrawableRes.ic_ios_map_on);
			}else{
				nearbyPrinterImage = getResources().getDrawable(R2.DrawableRes.ic_ios_map);
			}
			if(nearbyPrinterImage != null){
				int height = nearbyPrinterImage.getIntrinsicHeight();
				nearbyPrinterImage.setBounds(0, 0, nearbyPrinterImage.getIntrinsicWidth(), height);
				nearbyPrinterTextView.setCompoundDrawables(null, nearbyPrinterImage, null, null);
			}
		}

		// hide the nearby tab unless the availability check reports 0
		if(PlayServicesUtil.getAvailabilityStatus(host) != 0){
			// No branch here makes it visible, so otherwise the tab keeps whatever visibility it
			// already had; the nearby tab does not depend on usage.
			nearbyPrinterTextTab.setVisibility(View.GONE);			
		}
		
		
		// Broadcast Printer selected tab
		TextView networkPrinterTextView = (TextView) contentView.findViewById(R2.IdRes.module_printer_selector_network_text_view);
		// Labelled network in the layout ids but matched against the broadcast entry id.
		if(R2.IdRes.module_entry_broadcast_printer == currentTab){
			networkPrinterTextView.setTextColor(getResources().getColor(R2.ColorRes.printersscreen_navigation_tab_selected_text_color));
		}else{
			networkPrinterTextView.setTextColor(getResources().getColor(R2.ColorRes.printersscreen_navigation_tab_unselected_text_color));
		}
		View networkPrinterTextTab = (View) networkPrinterTextView;
		if(printerSelectorMode == 1){
			networkPrinterTextTab = contentView.findViewById(R2.IdRes.module_printer_selector_network_tab);	
		}
		// The network and search tabs never have their visibility set in this method, so they keep
		// their existing visibility for every usage.
		networkPrinterTextTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				host.updateActionBar(R2.IdRes.module_entry_broadcast_printer);
			}
		});		
		if(printerSelectorMode == 1){
			ImageView networkPrinterImageView = (ImageView) contentView.findViewById(R2.IdRes.module_printer_selector_network_image_view);
			if(R2.IdRes.module_entry_broadcast_printer == currentTab){
				networkPrinterImageView.setImageResource(R2.DrawableRes.ic_ios_network_on);
			}else{
				networkPrinterImageView.setImageResource(R2.DrawableRes.ic_ios_network);
			}
		}else{
			// This drawable holds the network icon and is set on the network label.
			Drawable nearbyPrinterImage = null;

			if(R2.IdRes.module_entry_broadcast_printer == currentTab){
				nearbyPrinterImage = getResources().getDrawable(R2.DrawableRes.ic_ios_network_on);
			}else{
				nearbyPrinterImage = getResources().getDrawable(R2.DrawableRes.ic_ios_network);
			}
			if(nearbyPrinterImage != null){
				int height = nearbyPrinterImage.getIntrinsicHeight();
				nearbyPrinterImage.setBounds(0, 0, nearbyPrinterImage.getIntrinsicWidth(), height);
				networkPrinterTextView.setCompoundDrawables(null, nearbyPrinterImage, null, null);
			}
		}
		
		// Enterprise Printer selected tab
		TextView enterprisePrinterTextView = (TextView) contentView.findViewById(R2.IdRes.module_printer_selector_enterprise_text_view);
		if(R2.IdRes.module_entry_enterprise_printer == currentTab){
			enterprisePrinterTextView.setTextColor(getResources().getColor(R2.ColorRes.printersscreen_navigation_tab_selected_text_color));
		}else{
			enterprisePrinterTextView.setTextColor(getResources().getColor(R2.ColorRes.printersscreen_navigation_tab_unselected_text_color));
		}
		
		// The title follows the certificate check at the top: trusted, or no service info found,
		// gives TITLE_AUTHORIZED; an untrusted URL gives TITLE_ENTERPRISE.
		if(trustedCertficate){
			enterprisePrinterTextView.setText(R2.StringRes.TITLE_AUTHORIZED);
		}else{
			enterprisePrinterTextView.setText(R2.StringRes.TITLE_ENTERPRISE);
		}
		
		View enterprisePrinterTextTab = (View) enterprisePrinterTextView;
		if(printerSelectorMode == 1){
			enterprisePrinterTextTab = contentView.findViewById(R2.IdRes.module_printer_selector_enterprise_tab);
		}
		enterprisePrinterTextTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				host.updateActionBar(R2.IdRes.module_entry_enterprise_printer);
			}
		});
		if(printerSelectorMode == 1){
			ImageView enterprisePrinterImageView = (ImageView) contentView.findViewById(R2.IdRes.module_printer_selector_enterprise_image_view);
			if(R2.IdRes.module_entry_enterprise_printer == currentTab){
				enterprisePrinterImageView.setImageResource(R2.DrawableRes.ic_ios_key_on);
			}else{
				enterprisePrinterImageView.setImageResource(R2.DrawableRes.ic_ios_key);
			}
		}else{
			Drawable enterprisePrinterImage = null;

			if(R2.IdRes.module_entry_enterprise_printer == currentTab){
				enterprisePrinterImage = getResources().getDrawable(R2.DrawableRes.ic_ios_key_on);
			}else{
				enterprisePrinterImage = getResources().getDrawable(R2.DrawableRes.ic_ios_key);
			}
			if(enterprisePrinterImage != null){
				int height = enterprisePrinterImage.getIntrinsicHeight();
				enterprisePrinterImage.setBounds(0, 0, enterprisePrinterImage.getIntrinsicWidth(), height);
				enterprisePrinterTextView.setCompoundDrawables(null, enterprisePrinterImage, null, null);
			}
		}
		 // The reverse of the release and all-printers rule: enterprise appears only when
		 // printing.
		 if( usage == PrinterSelectionUsage.TO_PRINT){
			enterprisePrinterTextTab.setVisibility(View.VISIBLE);
		}else{
			enterprisePrinterTextTab.setVisibility(View.GONE);
		}
		
		// Search Printer selected tab
		TextView searchPrinterTextView = (TextView) contentView.findViewById(R2.IdRes.module_printer_selector_search_text_view);
		if(R2.IdRes.module_entry_search_printer == currentTab){
			searchPrinterTextView.setTextColor(getResources().getColor(R2.ColorRes.printersscreen_navigation_tab_selected_text_color));
		}else{
			searchPrinterTextView.setTextColor(getResources().getColor(R2.ColorRes.printersscreen_navigation_tab_unselected_text_color));
		}
		View searchPrinterTextTab = (View) searchPrinterTextView;
		if(printerSelectorMode == 1){
			searchPrinterTextTab = contentView.findViewById(R2.IdRes.module_printer_selector_search_tab);
		}
		searchPrinterTextTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				host.updateActionBar(R2.IdRes.module_entry_search_printer);
			}
		});
		// Search is the last tab bound; like network it has no usage rule.
		if(printerSelectorMode == 1){
			ImageView searchPrinterImageView = (ImageView) contentView.findViewById(R2.IdRes.module_printer_selector_search_image_view);
			if(R2.IdRes.module_entry_search_printer == currentTab){
				searchPrinterImageView.setImageResource(R2.DrawableRes.ic_ios_search_on);
			}else{
				searchPrinterImageView.setImageResource(R2.DrawableRes.ic_ios_search);
			}
		}else{
			Drawable searchPrinterImage = null;
			if(R2.IdRes.module_entry_search_printer == currentTab){
				searchPrinterImage = getResources().getDrawable(R2.DrawableRes.ic_ios_search_on);
			}else{
				searchPrinterImage = getResources().getDrawable(R2.DrawableRes.ic_ios_search);
			}
			if(searchPrinterImage != null){
				int height = searchPrinterImage.getIntrinsicHeight();
				searchPrinterImage.setBounds(0, 0, searchPrinterImage.getIntrinsicWidth(), height);
				searchPrinterTextView.setCompoundDrawables(null, searchPrinterImage, null, null);
			}
		}
		
		// Stored on the host after all tabs are bound, so it records the tab requested here; later
		// clicks go through updateActionBar instead.
		host.currentTab = currentTab;
		
	}
    
	/**
	 * Subclasses report whether the selector is used for printing, releasing or otherwise;
	 * bindTabs reads it once per call to decide visibility.
	 */
	protected abstract PrinterSelectionUsage getUsage(ActionBarHost host);

}
