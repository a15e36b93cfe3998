/*
 * Runs the nearby-printer searches and filters what they return. A search starts from the device
 * location, a geocoded keyword or a point picked on a map. Each search path clears the records,
 * resets the page counter to 1 and sends coordinates as "lat,lng" to runSearch, which starts a job
 * on the shared AppSession. Results come back through onRecord and addPrinter, which filter each
 * record by the activity's selection usage and pass it on to the PrinterSearchCallback. The map
 * point used by search-here is stored by setSearchHereVisible and read later by
 * searchHereRequested.
 */
package app.printer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.sollavik.mobile.library.v4.datatype.PrinterSelectionUsage;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public abstract class NearbyPrinterFragment extends BaseLocationPrinterFragment {
	private LatLng searchLatLng = null;
	private String lastQuery = "";
	private int searchPage;

	@Override
	public final int getMode()
	{
		return R2.IdRes.module_entry_nearby_printer;
	}

	@Override
	final AppSession getSelectionSource()
	{
		return AppSession.getInstance();
	}

	@Override
	final AppSession getAdapterFactory() {
		return AppSession.getInstance();
	}

	@Override
	public final void onRecord(Object o)
	{
		PONPrinterRecord rec = (PONPrinterRecord)o;

		this.addPrinter(rec);
	}
	
	/**
	 * Only resets the list and buttons; it starts no new search, and the return value is always 0.
	 */
	public final int onRetryClick()
	{
		resetResults();
		return 0;
	}

	public final int onRefreshClick()
	{
		resetResults();
		return 0;
	}

	/**
	 * Every call resets the results. A false flag shows the search-here button, but only while the
	 * list is hidden; a true flag hides it. The point is stored whatever the flag, so a later
	 * search-here click searches at the newest point, or does nothing if it is null.
	 */
	public final int setSearchHereVisible(boolean visible, LatLng searchAtLatLng)
	{
		this.resetResults();

		if (!visible)
		{
			try 
			{
				View view = this.getView();
				View list = this.getListView();

				//show search here button when the list is hidden
				if (view != null 
						&& list != null 
						&& list.getVisibility() == View.INVISIBLE)
				{
					Button searchHereButton = (Button)view.findViewById(R2.IdRes.fragment_location_printer_search_here_button);
					searchHereButton.setText(R2.StringRes.LABEL_SEARCHHERE);
					searchHereButton.setVisibility(View.VISIBLE);
					searchHereButton.setOnClickListener(searchHereListener);
				}
			}
			catch (IllegalStateException ex) 
			{
				//Do nothing
			}
		}
		else
		{
			View view = getView();

			if (view != null)
			{
				view.findViewById(R2.IdRes.fragment_location_printer_search_here_button).setVisibility(View.INVISIBLE);
			}
		}
		this.searchLatLng = searchAtLatLng;
		return 0;
	}

	/**
	 * Casts the hosting activity to PrinterSelectionListener and hands it the list, with false as
	 * the second argument.
	 */
	public final int showPrinterList(ArrayList list) {

		this.resetResults();

		AppSession session = AppSession.getInstance();
		PrinterSelectionListener listener = (PrinterSelectionListener)this.getActivity();

		if ((listener != null) && (session != null))
		{
			// notify the listener that some printers have been selected
			listener.openPrinterDetails(list, false);
		}
		return 0;
	}

	@Override
	public final void addPrinter(PONPrinterRecord record) {

		// Without a SelectionSource activity the usage stays TO_PRINT.
		Activity activity = this.getActivity();

		PrinterSelectionUsage usage = PrinterSelectionUsage.TO_PRINT;

		if (activity instanceof SelectionSource)
		{
			usage = ((SelectionSource)activity).getSelectionUsage();
		}

		// Release mode keeps only records that can submit a job, and print mode keeps only records
		// that cannot. Records for any other usage are not added.
		if (PrinterSelectionUsage.TO_RELEASE == usage) {

			if (record.canSubmitJob()) {

				super.addPrinter(record);
			}
		}
		else if (PrinterSelectionUsage.TO_PRINT == usage) {

			if (!record.canSubmitJob()) {

				super.addPrinter(record);
			}
		}

		// The list is filled before this check, so a detached fragment still keeps the record and
		// only skips the searcher notices below.
		if (this.isDetached() || this.isRemoving())
		{
			return;
		}

		if (PrinterSelectionUsage.TO_RELEASE == usage) {

			if (this.getPrinterSearcher() != null && record.printer != null && record.canSubmitJob()) {

				HashSet<PONPrinterRecord> recordSet = new HashSet<>();
				recordSet.add(record);

				this.getPrinterSearcher().onPrinterAddressFound(recordSet, record.printer.address);
			}
		}
		else if (PrinterSelectionUsage.TO_PRINT == usage) {

			// A record that can submit a job is reported with every record the session holds under
			// the same printer name. Other records are reported alone unless they are parents.
			if (record.canSubmitJob()) {

				Locale locale = getResources().getConfiguration().locale;
				AppSession adapterFactory = AppSession.getInstance();
				this.getActivity();
				String printerName = record.printerName;
				locale.getLanguage();

				HashSet<PONPrinterRecord> recordSet = adapterFactory.lookupSet(printerName);

				if (recordSet != null && !recordSet.isEmpty() && this.getPrinterSearcher() != null && record.printer != null) {

					this.getPrinterSearcher().onPrinterAddressFound(recordSet, record.printer.address);
				}
			}
			else if (!record.isParent() && this.getPrinterSearcher() != null && record.printer != null) {

				HashSet<PONPrinterRecord> recordSet = new HashSet<>();
				recordSet.add(record);

				this.getPrinterSearcher().onPrinterAddressFound(recordSet, record.printer.address);
			}
		}
	}

	@Override
	protected final int getPageSize()
	{
		return this.searchPage;
	}

	@Override
	protected final void onFooterClicked()
	{
		// Pages count from 1, so the first footer click after a search moves to page 2.
		this.searchPage++;

		// The first branch sends the next-page flag instead of a page number. The second sends the
		// counter as pageNum, with the last query sent again.
		if (this.lastQuery == null || this.searchPage == 1)
		{
			this.runSearch(this.lastQuery, this.searchPage, false);
		}
		else
		{
			this.runSearch(this.lastQuery, this.searchPage, true);
		}
	}

	@Override
	protected final void searchByKeyword(String query)
	{
		// Geocodes the keyword with Locale.CANADA and searches at the coordinates it gets back. A
		// null result clears the keyword field and shows an error dialog.
		AddressGeocoder.getInstance().startGeocoding(getActivity(), new CoordinatesListener() {

			@Override
			public void onCoordinatesReceived(double[] location) {
				if (location != null)
				{
					clearRecords();

					// For example, {45.5, -73.6} becomes "45.5,-73.6", the same form that the
					// other search paths build.
					final String geoinfo = String.valueOf(location[0]) + ',' + String.valueOf(location[1]);

					searchPage = 1;

					runSearch(geoinfo, searchPage, true);

					PrinterSearchCallback searcher = getPrinterSearcher();
					int zoom = AppConfig.getActivityRequestCode();

					if (searcher != null && location != null)
					{
						searcher.onLevelsUpdated(location, zoom, true, false);
					}

					//set search by keyword.
					((PrinterListAdapter)getListAdapter()).showDistance = false;
				}
				else
				{
					final View view = getView();

					if (view != null)
					{
						final EditText keywordEdit = (EditText)view.findViewById(R2.IdRes.fragment_location_printer_keyword_edit);

						//clear search text
						if (keywordEdit != null)
						{
							keywordEdit.setText("");
						}
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(NearbyPrinterFragment.this.getActivity());

					builder.setMessage(R2.StringRes.ERROR_LOCATIONNOTFOUND)
						.setCancelable(false)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {

								dialog.cancel();
							}
						});

					AlertDialog alert = builder.create();

					alert.show();
				}
			}
		}, Locale.CANADA, query);
	}

	@Override
	protected final void searchAtLocation(boolean enableSearch)
	{
		if (!isRemoving() && !isDetached())
		{
			double[] locationDouble = null;
			AddressGeocoder tracker = AddressGeocoder.getInstance();
			// The searcher is told about the fixed location, while the query below uses
			// currentLocation. The two can differ once a fix arrives that has not moved far enough
			// to replace the current location.
			Location location = tracker.fixedLocation;

			if (location != null)
			{
				locationDouble = new double[] { location.getLatitude(), location.getLongitude()};
			}

			//The search process at current real location is executed only when
			//exists an initialization location (geographical coordinate).

			if (locationDouble != null)
			{
				// With enableSearch false no query runs, but the searcher is still updated and
				// distances are turned on.
				if (enableSearch) {
					clearRecords();

					searchPage = 1;

					Location currentLocation = tracker.currentLocation;
					int pageNum = searchPage;

					// For each location or notification of location, search from the same location.

					if (currentLocation != null) {
						runSearch(String.valueOf(currentLocation.getLatitude())+","+String.valueOf(currentLocation.getLongitude()), pageNum, true);
					}
				}

				PrinterSearchCallback searcher = getPrinterSearcher();
				AppConfig.getActivityRequestCode();

				if (searcher != null) {
					searcher.onLevelsUpdated(locationDouble, 81, enableSearch, true);
				}

				//set search by location
				((PrinterListAdapter)getListAdapter()).showDistance = true;
			}
		}
	}

	@Override
	protected final void searchHereRequested() {
		if (!isRemoving() && !isDetached())
		{
			// The point comes from setSearchHereVisible; with no stored point the click does
			// nothing.
			if (this.searchLatLng != null) {

				this.clearRecords();

				String geoinfo = String.valueOf(searchLatLng.latitude) + ',' + String.valueOf(searchLatLng.longitude);

				this.searchPage = 1;

				runSearch(geoinfo, this.searchPage, true);

				double locationDouble[] = new double[]{ this.searchLatLng.latitude, this.searchLatLng.longitude };
				PrinterSearchCallback searcher = getPrinterSearcher();
				AppConfig.getActivityRequestCode();

				if (searcher != null) {
					searcher.onLevelsUpdated(locationDouble, 81, true, false);
				}

				((PrinterListAdapter)getListAdapter()).showDistance = false;
			}
		}
	}

	private void runSearch(String value, int page, boolean isPage)
	{
		if (isRemoving() || isDetached())
		{
			return;
		}

		try 
		{
			Activity activity = this.getActivity();
			String lang = this.getString(R2.StringRes.USER_LANG);
			HashMap args = new HashMap();

			// The language goes in under two keys, "userLang" and "userLanguage".
			args.put("geoLocation", value);
			args.put("userLang", lang);
			args.put("userLanguage", lang);

			args.put("arg_trust_all_certificates", Boolean.FALSE.toString());

			try
			{
				// A missing package only leaves out the client version; the search still runs.
				PackageInfo mpi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);

				args.put("clientSWVer", mpi.versionName);
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}

			// The request carries either a page number or the next-page flag, never both.
			if (isPage)
			{
				args.put("pageNum", String.valueOf(page));
			}
			else
			{
				args.put("arg_search_next_page", Boolean.TRUE.toString());
			}

			// fillSearchParams may add a service URL. Its presence picks the designated-service
			// job, and its absence picks the other job type.
			fillSearchParams(activity, args);

			String url = (String)args.get("arg_service_url");

			if (url != null && !url.isEmpty())
			{
				AppSession.getInstance().startTask(activity, this,
						new PrinterJob(args, "arg_designated_service"));
			}
			else
			{
				AppSession.getInstance().startTask(activity, this,
						new PrinterJob(args, "arg_private_otherwise_universal_services"));
			}

			// The query is recorded only once a task has been started, so an IllegalStateException
			// thrown above leaves the last query as it was.
			this.lastQuery = value;
			AddressGeocoder.getInstance().lastQuery = value;
		} 
		catch (IllegalStateException ex) 
		{
		}
	}

	@Override
	protected final void toggleListRequested()
	{
		View v = getView();
		if (v != null)
		{
			View searchHereButton = v.findViewById(R2.IdRes.fragment_location_printer_search_here_button);
			View listImageButton = v.findViewById(R2.IdRes.fragment_location_printer_list_imagebutton);
			View homeImageButton = v.findViewById(R2.IdRes.fragment_location_printer_home_imagebutton);

			ListView listView = getListView();

			if (listView != null)
			{
				//invert the visibility of list view
				if (listView.getVisibility() == View.VISIBLE)
				{
					listView.setVisibility(View.INVISIBLE);
				}
				else
				{
					listView.setVisibility(View.VISIBLE);
					searchHereButton.setVisibility(View.INVISIBLE);
					listImageButton.setVisibility(View.INVISIBLE);
					homeImageButton.setVisibility(View.INVISIBLE);

					PrinterSearchCallback searcher = getPrinterSearcher();
					if (searcher != null)
					{
						searcher.onScanFinished();
					}
				}
			}
		}
		hideCursor();
	}

	@Override
	protected final void resetResults()
	{
		try
		{
			ListView listView = getListView();

			if (listView != null)
			{
				// The list is hidden first because showListButton and showHomeButton act only
				// while it is INVISIBLE. The home button also needs a location fix.
				listView.setVisibility(View.INVISIBLE);
			}

			this.showListButton();
			this.showHomeButton();

		}
		catch (IllegalStateException ex)
		{
			ex.printStackTrace();
		}

		this.hideCursor();
	}

	@Override
	protected final boolean isUpdatable()
	{
		return false;
	}

	@Override
	final boolean isSingleSelection()
	{
		return true;
	}

}
