/*
 * Fills the parameters of a printer search before it is sent: paging, fixed result sizes, the
 * search type and the user's credentials. The page counter persists on the instance between calls.
 * The credentials come from the first account linked to the type of the stored service with the
 * search URL, else a guest address with an empty password. filterResults trims each result group
 * unless showChildren is "1".
 */
package app.printer;

import android.content.Context;

import com.sollavik.mobile.library.v4.object.account.PONAccount;
import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

import java.util.List;
import java.util.Map;

public final class PrinterCache extends SearchQueryBase {

	public static PrinterCache instance;
	/**
	 * Last page requested, kept across calls on this instance.
	 */
	private int pageNum;
	
	public PrinterCache() {}

	@Override
	public final boolean requiresFiltering() {
		return false;
	}

	@Override
	public final void filterResults(PrinterGroup pGroup, Map<String, String> pParams) {
		String showChildren = pParams.get("showChildren");
		if (!"1".equals(showChildren)) {
			pGroup.filterPrinters();
		}
	}

	@Override
	public final void applyParams(Context pContext, Map<String, String> pParams) {
		if (pContext == null || pParams == null) {
			return;
		}
		
		String nextPageArg = pParams.get("arg_search_next_page");
		// Boolean.valueOf accepts only "true", ignoring case; null or any other text leaves the
		// page unchanged.
		boolean loadNextPage = Boolean.valueOf(nextPageArg);
		if (loadNextPage) {
			// Pre-increment: a counter at 0 sends pageNum "1" and keeps 1.
			pParams.put("pageNum", String.valueOf(++pageNum));
		}
		pParams.put("reportDetail", "9");
		pParams.put("maxResults", "10000");
		pParams.put("pageSize", "25");
		pParams.put("searchSiteClass", "all");
		
		String serviceType = pParams.get("arg_service_type");
		// Service type 2 searches one service by its id; every other type searches by criteria.
		if ("2".equalsIgnoreCase(serviceType)) {
			String serviceId  = pParams.get("arg_service_id");
			pParams.put("searchType", "searchByServiceID");
			pParams.put("searchServiceID", serviceId);
		} else {
			pParams.put("searchType", "searchByCriteria");
		}
		
		String email = "android@guest.user";
		String password = "";
		
		String serviceUrl = pParams.get("arg_service_url");
		List<PONServiceInfo> list = StoreFactory.getServiceInfoDao(pContext, false).getByUrl(pContext, null, serviceUrl);
		if (list != null && !list.isEmpty()) {
			// A stored service never skips the certificate check, whatever the caller passed.
			pParams.put("arg_trust_all_certificates", Boolean.FALSE.toString());
			
			AccountServiceStore accountServiceStore = StoreFactory.getAccountServiceStore(pContext, false);
			if (accountServiceStore != null) {
				// The stored service's own type, not the caller's, selects the linked accounts.
				serviceType = String.valueOf(list.get(0).serviceType);
				List<Integer> accountIds = accountServiceStore.getAccountExtIds(pContext, serviceType);
				if (accountIds != null && !accountIds.isEmpty()) {
					List<PONAccount> accounts = StoreFactory.getAccountDao(pContext, false).findAccounts(pContext, null, 
							String.valueOf((int) accountIds.get(0)));
					if (accounts != null && !accounts.isEmpty()) {
						PONAccount account = accounts.get(0);
						email = account.userName;
						password = account.domain;
					}
				}
			}
		}
		
		pParams.put("userEmail", email);
		pParams.put("userPassword", password);
		
		// Reread so that a pageNum the caller supplied resets the counter; e.g. a caller's "3"
		// makes the next next-page call send "4". A non-numeric value throws
		// NumberFormatException.
		String pageNumArg = pParams.get("pageNum");
		if (pageNumArg != null) {
			pageNum = Integer.valueOf(pageNumArg);
		}
	}

}
