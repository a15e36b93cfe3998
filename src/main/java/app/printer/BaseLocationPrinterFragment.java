package app.printer;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Location-driven printer search screen. It gets location updates only between onStart and onStop,
 * through the hosting activity's SearchDelegate, and runs one of three search modes: location,
 * keyword or search-here.
 */
public abstract class BaseLocationPrinterFragment extends PrinterListFragment implements LocationListener
{
	// location status once a location fix has been received; the other values are LocationProvider statuses
	private static final int STATUS_LOCATION_FOUND = 3;

	private SearchDelegate delegate;
	private boolean autoSearchDone;
	private int searchMode = SearchMode.MODE_LOCATION;
	/**
	 * Holds either a LocationProvider status or STATUS_LOCATION_FOUND, and picks the location icon
	 * in the options menu.
	 */
	private int locationStatus;

	abstract void toggleListRequested();
	abstract void resetResults();
	protected abstract void searchByKeyword(String keyword);
	protected abstract void searchAtLocation(boolean enableSearch);
	protected abstract void searchHereRequested();

	/**
	 * Switches to search-here mode. The keyword text is cleared first, since clearing it fires the
	 * text watcher that selects keyword mode. Results and the session are reset before the subclass
	 * runs the search.
	 */
	View.OnClickListener searchHereListener = new View.OnClickListener() {

		public void onClick(View v)
		{
			View view = getView();

			if (view != null)
			{
				view.findViewById(R2.IdRes.fragment_location_printer_search_here_button).setVisibility(View.INVISIBLE);
			}

			View v2 = getView();

			if (v2 != null)
			{
				EditText keywordEdit = (EditText)v2.findViewById(R2.IdRes.fragment_location_printer_keyword_edit);

				//clear search text
				if (keywordEdit != null)
				{
					keywordEdit.setText("");
				}
			}

			searchMode = SearchMode.MODE_SEARCH_HERE;

			resetResults();
			AppSession.getInstance().reset();
			searchHereRequested();
		}
	};

	public static final class SearchMode
	{
		public static final int MODE_LOCATION = 1;
		public static final int MODE_KEYWORD = 2;
		public static final int MODE_SEARCH_HERE = 3;

		@SuppressWarnings("unused")
		private static final int[] MODE_VALUES = new int[]{MODE_LOCATION, MODE_KEYWORD, MODE_SEARCH_HERE};

		protected SearchMode()
		{
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.locationStatus = LocationProvider.TEMPORARILY_UNAVAILABLE;
	}

	@Override
	public void onAttach (Activity activity) {

		super.onAttach(activity);

		// Failing on attach gives a clear message instead of a ClassCastException at the cast
		// below.
		if (!(activity instanceof SearchDelegate))
		{
			throw new IllegalStateException(
					activity.getString(R2.StringRes.label_error_message_activity_does_not_implemnt_delegate));
		}

		this.delegate = (SearchDelegate)activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		View view = getView();

		// Cleared with each new view, so the first location update afterwards runs one location
		// search even without movement.
		autoSearchDone = false;

		if (view != null)
		{
			// locate the image button which is part of this layout
			ImageView listButton = (ImageView)view.findViewById(R2.IdRes.fragment_location_printer_list_imagebutton);

			listButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// toggle the printer list
					toggleListRequested();
				}
			});

			ImageView homeButton = (ImageView)view.findViewById(R2.IdRes.fragment_location_printer_home_imagebutton);

			homeButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v)
				{
					// Returns to location mode (set after clearing the keyword text, which
					// selects keyword mode) and forces a location search, whatever the
					// pending-search state.
					View view = getView();

					if (view != null)
					{
						EditText keywordEdit = (EditText)view.findViewById(R2.IdRes.fragment_location_printer_keyword_edit);

						//clear search text
						if (keywordEdit != null)
						{
							keywordEdit.setText("");
						}
					}

					searchMode = SearchMode.MODE_LOCATION;

					resetResults();
					AppSession.getInstance().reset();
					searchAtLocation(true);
				}
			});

			Button searchHereButton = (Button)view.findViewById(R2.IdRes.fragment_location_printer_search_here_button);
			searchHereButton.setOnClickListener(this.searchHereListener);

			// sets a listener for a keyword search
			final EditText keywordEdit = (EditText)view.findViewById(R2.IdRes.fragment_location_printer_keyword_edit);
			keywordEdit.addTextChangedListener(new TextWatcher() {

				public void afterTextChanged(Editable arg0) {

					keywordEdit.setCursorVisible(true);
				}

				// Any change to the keyword text switches to keyword mode and clears the results
				// and the session, before the change is applied.
				public void beforeTextChanged(CharSequence text, int start, int count, int after) {

					// select 'keyword search' mode when the keyword
					// edit text is active
					searchMode = SearchMode.MODE_KEYWORD;

					View view = getView();

					if (view != null)
					{
						final EditText keywordEdit = (EditText)view.findViewById(R2.IdRes.fragment_location_printer_keyword_edit);

						//clear search text
						if ((searchMode != SearchMode.MODE_KEYWORD) 
								&& (keywordEdit != null))
						{
							keywordEdit.setText("");
						}
					}

					resetResults();

					AppSession.getInstance().reset();
				}

				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}
			});

			keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

					// Only the IME search action submits. Returning false for other actions keeps
					// their default handling.
					if (v != null && v.getText() != null && EditorInfo.IME_ACTION_SEARCH == actionId) {

						searchByKeyword(v.getText().toString());

						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

						v.setCursorVisible(false);
						return true;
					}
					return false;
				}
			});

			keywordEdit.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					EditText editView = (EditText)v;

					editView.setCursorVisible(true);

					// Calling performClick on release keeps click handling working. Returning
					// false still lets the EditText handle the touch itself.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						v.performClick();
					}

					return false;
				}
			});
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Paired with removeListener in onStop, so location callbacks arrive only while the
		// fragment is started.
		this.delegate.addListener(this);

		// The keyword search field may still have focus state,
		// we must clear this focus state.

		View view = getView();

		if (view != null )
		{
			EditText keywordEdit = (EditText)view.findViewById(R2.IdRes.fragment_location_printer_keyword_edit);
			keywordEdit.clearFocus();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// When the delegate reports status 0, its last known location is replayed so the screen
		// updates without waiting for a new fix.
		if (this.delegate.getLocationStatus() == 0)
		{
			Location location = this.delegate.getLastLocation();

			if (location != null)
			{
				this.onLocationChanged(location);
			}
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();

		this.delegate.removeListener(this);
	}

	@Override
	public void onCreateOptionsMenu (Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);

		MenuItem locationIndicator = menu.findItem(R2.IdRes.action_sollavik_printer_location);

		if (locationIndicator != null)
		{
			// A received fix shows found and AVAILABLE shows searching. Every other status,
			// including the initial TEMPORARILY_UNAVAILABLE, shows off.
			if (this.locationStatus == STATUS_LOCATION_FOUND)
			{
				locationIndicator.setIcon(R2.DrawableRes.ic_action_location_found);
			}
			else if (this.locationStatus == LocationProvider.AVAILABLE)
			{
				locationIndicator.setIcon(R2.DrawableRes.ic_action_location_searching);
			}
			else
			{
				locationIndicator.setIcon(R2.DrawableRes.ic_action_location_off);
			}

		}
	}

	/**
	 * Called when the location has changed.
	 *
	 * <p> There are no restrictions on the use of the supplied Location object.
	 *
	 * @param location The new location, as a Location object.
	 */
	public void onLocationChanged(Location location)
	{
		// Later steps touch views and start searches, so updates arriving while the fragment is
		// leaving are dropped.
		if (isRemoving() || isDetached())
		{
			return;
		}

		boolean processLocation = false;


		// at least we got a signal to action, so enable the menu
		this.locationStatus = STATUS_LOCATION_FOUND;

		Activity activity = this.getActivity();
		if(activity != null) {
			// Rebuilds the menu so onCreateOptionsMenu shows the found icon.
			activity.invalidateOptionsMenu();
		}

		boolean locationUpdated = false;
		boolean locationSearch = false;

		AddressGeocoder tracker = AddressGeocoder.getInstance();

		Location fixedLocation = tracker.fixedLocation;

		// With no previous fix, the new one is always accepted.
		if (fixedLocation == null) {

			locationUpdated = true;
		}
		else {

			// first check if location object is more recent than the current one
			long interval = 1000*60*2; // 2 minutes
			// The window is 120000 ms. A fix 150000 ms newer is accepted whatever its accuracy,
			// and one 130000 ms older is rejected. Within the window, accuracy and provider
			// decide.
			long timeDiff = location.getTime()-fixedLocation.getTime();
			boolean tooRecent = timeDiff > interval;
			boolean tooOld = timeDiff < -interval;
			boolean updated = timeDiff > 0;

			if (tooRecent) {

				locationUpdated = true;
			}
			// reject old updated locations
			else if (!tooOld) {

				// check if newer location is more accurate
				int accuracyDiff = (int)(location.getAccuracy()-fixedLocation.getAccuracy());
				boolean inaccurate = accuracyDiff > 0;
				boolean evenInaccurated = accuracyDiff < 0;
				boolean veryInaccurate = accuracyDiff > 200; // 200 meters
				String provider = location.getProvider();
				String oldProvider = fixedLocation.getProvider();
				// Two null providers count as the same provider.
				boolean sameProvider = provider == null ? oldProvider == null : provider.equals(oldProvider);
				// with a more accurate location, go for it!
				if (evenInaccurated) {

					locationUpdated = true;
				}
				// with a newer location and accuracy not worse than the old one
				else if (updated && !inaccurate) {

					locationUpdated = true;
				}
				// with a newer location, accurancy is not very bad and provider the same as old
				else if (updated && !veryInaccurate && sameProvider) {

					locationUpdated = true;
				}
			}
		}

		if (locationUpdated)
		{
			// fixedLocation is the best accepted fix. currentLocation is the point searches run
			// from, and it moves only when none exists yet or the new fix is far enough away.
			tracker.fixedLocation = location;
			fixedLocation = tracker.fixedLocation;
			Location currentLocation = tracker.currentLocation;

			if (fixedLocation == null || currentLocation == null)
			{
				locationSearch = true;
				tracker.currentLocation = tracker.fixedLocation;
			}
			else 
			{
				// Compare newer location with the last known saved location (the current location)
				int distance = (int)GeoUtils.haversineKm(
						fixedLocation.getLatitude(),
						fixedLocation.getLongitude(),
						currentLocation.getLatitude(),
						currentLocation.getLongitude());

				// This defines the minimum distance difference necessary to consider a different location.
				int defaultDistance = AppConfig.getMaxFileCount();

				// An equal distance counts as movement. A threshold of 0 makes every accepted fix
				// move the anchor and trigger a search.
				if(distance >= defaultDistance)
				{
					locationSearch = true;
					tracker.currentLocation = tracker.fixedLocation;
				}
			}
		}


		// A pending search blocks processing unless the anchor has moved.
		boolean locationAllowed = AppSession.getInstance().needsRefresh;

		//Processing the incoming location is allowed when there is no pending search
		//or when there exists a real location movement.

		if (locationAllowed == false || locationSearch) {

			processLocation = true;
		}

		
		if (this.searchMode == SearchMode.MODE_LOCATION) {

			//search by location
			if (locationSearch || !autoSearchDone) {

				searchAtLocation(processLocation);

				autoSearchDone = true;
			}
		}

		showHomeButton();
	}

	public void onProviderDisabled(String provider)
	{
		onStatusChanged(provider, LocationProvider.OUT_OF_SERVICE, null);
	}

	public void onProviderEnabled(String provider)
	{
		onStatusChanged(provider, LocationProvider.AVAILABLE, null);
	}

	public void onStatusChanged(String provider, int status, Bundle extras)
	{
		int currentStatus = this.delegate.updateStatus(provider, status);

		// After a fix, AVAILABLE must not downgrade the icon from found to searching. Any other
		// status replaces it and refreshes the menu.
		if (!(currentStatus == LocationProvider.AVAILABLE && this.locationStatus == STATUS_LOCATION_FOUND))
		{
			this.locationStatus = currentStatus;

			Activity activity = this.getActivity();
			if(activity != null) {
				activity.invalidateOptionsMenu();
			}
		}
	}

	@Override
	AppSession getSelectionSource()
	{
		return AppSession.getInstance();
	}

	@Override
	protected final boolean hasContent()
	{
		return false;
	}

	@Override
	protected final void refreshContent()
	{
		AppSession session = AppSession.getInstance();

		boolean hasPendingSearch = session.needsRefresh;
		// A pending search forces keyword mode, so location updates do not start an automatic
		// location search over it. The session task starts only while the list is still empty.
		if (hasPendingSearch) {

			searchMode = SearchMode.MODE_KEYWORD;
		}

		if (getListAdapter().isEmpty() && hasPendingSearch)
		{
			Activity activity = this.getActivity();
			String arg_results_hosting_language = this.getString(R2.StringRes.USER_LANG);

			session.startTask(activity, this, arg_results_hosting_language);
		}
	}

	@Override
	protected final void releaseContent()
	{
		AppSession.getInstance().reset();
		AddressGeocoder.getInstance().reset();
	}

	protected abstract PrinterSearchCallback getPrinterSearcher();

	@Override
	public final void onUpdateFinished(int count, int errorCode, String jobTicket)
	{
		super.onUpdateFinished(count, errorCode, jobTicket);

		// An IllegalStateException from view access is ignored here, leaving the buttons as they
		// were.
		try 
		{
			showListButton();

			View view = getView();

			if (view != null)
			{
				view.findViewById(R2.IdRes.fragment_location_printer_search_here_button).setVisibility(View.INVISIBLE);
			}
		}
		catch (IllegalStateException ex)
		{

		}
	}

	protected final void showHomeButton()
	{
		try
		{
			View view = getView();
			View list = getListView();

			//show home button when the list is hidden
			if (this.locationStatus == STATUS_LOCATION_FOUND 
					&& view != null 
					&& list != null 
					&& list.getVisibility() == View.INVISIBLE)
			{
				view.findViewById(R2.IdRes.fragment_location_printer_home_imagebutton).setVisibility(View.VISIBLE);
			}
		}
		catch (IllegalStateException ex)
		{
		}
	}

	protected final void showListButton()
	{
		try
		{
			View view = this.getView();
			View list = this.getListView();

			//show list button when the list is hidden
			if (view != null 
					&& list != null 
					&& list.getVisibility() == View.INVISIBLE)
			{
				view.findViewById(R2.IdRes.fragment_location_printer_list_imagebutton).setVisibility(View.VISIBLE);
			}
		}
		catch (IllegalStateException ex)
		{

		}
	}

	protected final void hideCursor()
	{
		View view = this.getView();

		if (view != null && !this.isRemoving() && !this.isDetached())
		{
			EditText editText = (EditText)view.findViewById(R2.IdRes.fragment_location_printer_keyword_edit);

			if (editText != null)
			{
				editText.setCursorVisible(false);
			}
		}
	}
}
