package app.printer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.sollavik.mobile.library.v4.object.account.PONAccount;
import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;
import com.sollavik.mobile.library.v4.object.setting.UserAccountMatchAction;
import com.sollavik.mobile.library.v4.object.setting.UserConfigurationActionBase;

import java.util.HashMap;

/**
 * Base fragment that checks the print options and the selected printer
 * before a file is printed.
 */
public abstract class BasePrintFragment extends PrintPreviewFragment
		implements PrintJobListener2, PrintOptionsDelegate, ReadyCheck {
	String fileType;
	Uri fileUri;
	String printerName;
	HashMap<String, String> parameters;

	protected PrinterCallback listener;

	boolean loading;

	/**
	 * An indirect ref to manipulate Activity
	 */
	private PrinterSettingsListener activityDelegate;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof PrinterSettingsListener) {
			activityDelegate = (PrinterSettingsListener) activity;
		} else {
			throw new IllegalStateException(
					activity.getString(ResourceIds.StringIds.label_error_message_activity_does_not_implemnt_delegate));
		}

		if (activity instanceof PrinterCallback) {
			listener = (PrinterCallback) activity;
		} else {
			throw new IllegalStateException(
					activity.getString(ResourceIds.StringIds.label_error_message_activity_does_not_implemnt_delegate));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loading = false;
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);

		final Activity activity = getActivity();
		if (activity != null && !activity.isFinishing()) {

			// Arguments are read only while no file or parameters are held. A retained instance
			// keeps its fields and takes the other branch.
			if (fileUri == null || parameters == null) {
				final Bundle args = getArguments();
				if (args != null) {
					fileType = args.getString("arg_print_file_type");
					// A null parameters map is replaced with an empty one, so fillPrintOptions and
					// the later get/put calls get a map.
					fileUri = args.getParcelable("arg_print_file_uri");
					parameters = (HashMap<String, String>) args.getSerializable("arg_parameters");
					if (parameters == null) {
						parameters = new HashMap<>();
					}
					fillPrintOptions(parameters);
				} else if (savedState != null) {
					// Configuration change.
					fileType = savedState.getString("arg_print_file_type");
					fileUri = savedState.getParcelable("arg_print_file_uri");
					parameters = (HashMap<String, String>) savedState.getSerializable("arg_parameters");
					// Unlike the arguments path, a missing saved map is passed on as null.
					fillPrintOptions(parameters);
				}
			} else {
				// The fragment is retained across configuration change.
				// Find out which arguments have updated.

				final Bundle args = getArguments();
				if (args == null) {
					updatePrintOptions(parameters);
				} else {
					final String updatedType = args.getString("arg_print_file_type");
					final Uri updatedUri = args.getParcelable("arg_print_file_uri");

					// If there is a new Uri, then there is a new set of parameters.

					if (updatedUri == null || fileUri.equals(updatedUri)) {
						// Update the print options UI.
						updatePrintOptions(parameters);
					} else {
						// A new Uri replaces the type, Uri and parameters together. The old
						// options are not merged into the new ones.
						HashMap<String, String> updatedParams =
								(HashMap<String, String>) args.getSerializable("arg_parameters");
						if (updatedParams == null) {
							updatedParams = new HashMap<>();
						}
						fileType = updatedType;
						fileUri = updatedUri;
						parameters = updatedParams;

						fillPrintOptions(parameters);
					}
				}
			}

			showFailPrompt("");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("arg_print_file_uri", fileUri);
		outState.putSerializable("arg_parameters", parameters);
		outState.putString("arg_print_file_type", fileType);
	}

	@Override
	public void onStart() {
		super.onStart();
		updatePrintOptions(parameters);
		checkPrintOptions();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The launcher is created if absent, so reset() always has an instance to run on.
		if (UploadTaskLauncher.instance == null) {
			UploadTaskLauncher.instance = new UploadTaskLauncher();
		}
		UploadTaskLauncher.instance.reset();
	}

	/**
	 * Starts printing once loading has finished, if the fragment is resumed.
	 */
	@Override
	public final void onPrintOptionsResult(boolean loaded) {
		// loading holds the inverse of loaded. Printing starts only while the fragment is resumed.
		this.loading = !loaded;
		if (!loaded && this.isResumed()) {
			onPrintRequested();
		}
	}

	/**
	 * Starts printing when loading is set, if the fragment is resumed.
	 */
	@Override
	public final void onConfigurationResult(UserConfigurationActionBase action,
			boolean isLoading) {
		this.loading = isLoading;
		if (isLoading && this.isResumed()) {
			onPrintRequested();
		}
	}

	@Override
	public final void onPrinterChanged(PONPrinter printer) {
		// No body!
	}

	/**
	 * Always returns true.
	 */
	@Override
	public final boolean isReady() {
		boolean myReady =
				Boolean.parseBoolean(parameters.get("key_delete_raw_file"));
		setDirty(myReady);
		return true;
	}

	@Override
	protected final void onCancelRequested() {
		final boolean canClear =
				Boolean.parseBoolean(parameters.get("key_delete_raw_file"));
		setDirty(canClear);
	}

	@Override
	protected final void onPrintRequested() {
		final Activity activity = getActivity();
		final String userLang =
				this.getString(ResourceIds.StringIds.USER_LANG);
		// If defaultPrinter is not yet loaded:
		DefaultPrinterStore store = DefaultPrinterStore.getInstance();
		// The default printer is loaded once and cached in the shared store. Later calls,
		// including needsServiceRefresh, reuse it.
		if (store.defaultPrinter == null) {
			store.defaultPrinter = DefaultPrinterStore.loadDefaultPrinter(activity, userLang);
		}
		PONPrinterRecord r = store.defaultPrinter;
		final HashMap<String, String> p = parameters;
		if (r != null) {
			PONPrinter printer = r.printer;
			String service_uri = PONPrinter.nullToEmpty(printer.attributes.get("key_service_uri"));
			// A printer without a service URI cannot take a job, so the flow stops here.
			if (service_uri == null || service_uri.isEmpty()) {
				// We cannot print!
				Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
				return;
			}
			// A fresh session always starts with a null token.
			if (PrintSession.instance == null) {
				PrintSession.instance = new PrintSession();
				PrintSession.instance.state.token = null;
			}

			// Check compatibility of media size.
			if (!isMediaSizeSupported(printer, p)) {
				// The page total is stored before handing off to the settings screen. This call
				// ends the flow, and printing continues only through the delegate's callback.
				p.put("key_total_page_number", String.valueOf(getPageCount()));
				activityDelegate.applySettings(printer, p, this);
				return;
			}
			// Check job auth: required but unspecified:
			PONAccount ac = AccountLookup.findAccount(getActivity(), printer);
			String jaiNum = printer.attributes.get("key_job_auth_use");
			boolean isJAIUsed = jaiNum != null && !jaiNum.isEmpty();
			// Order matters here: an account is matched first, then the job options are checked.
			// fillAccountField may supply fields that isJaiComplete looks for.
			if (isJAIUsed) {
				if (ac == null) {
					String fqn = r.printerName;

					UserAccountMatchAction directive = new UserAccountMatchAction(
							PONPrinter.nullToEmpty(printer.attributes.get("key_service_uri")),
							fqn, jaiNum);
					// The flow stops here until the delegate reports an account match.
					activityDelegate.applySettings(directive, this);
					return;
				} else {
					JaiOptionsValidator.fillAccountField(printer, p, ac);
				}
			} else {
				// Job Auth is not used but a matching account is still applied.
				if (ac != null) {
					JaiOptionsValidator.fillAccountField(printer, p, ac);
				}
			}
			// Job options are prompted for only after any account fields have been filled.
			if (!JaiOptionsValidator.isJaiComplete(printer, p)) {
				// Tell user the problem and what they need to do.
				activityDelegate.applySettings(printer, p, (PrintJobListener2) this);
				return;
			}

			// Remove orientation "NotSet"
			removeUnsetOrientation(p);

			// FINALLY! We can print!
			onPrinterReady(r.printer);

		} else {
			activityDelegate.openPrinterList();
		}
	}

	/**
	 * "NotSet" in any letter case is removed, so the key is absent rather than sent with that
	 * value.
	 */
	private static void removeUnsetOrientation(HashMap p) {
		if (p != null) {
			final String orientNotSet = (String) p.get("poOrientation");
			if ("NotSet".equalsIgnoreCase(orientNotSet)) {
				p.remove("poOrientation");
			}
		}
	}

	/**
	 * A null printer or null map counts as unsupported.
	 */
	private static boolean isMediaSizeSupported(PONPrinter printer, HashMap m) {
		boolean ok = true;
		if (printer != null && m != null) {
			try {
				int size = Integer.valueOf((String) m.get("poMediaSizeNum"));
				if (!PrinterMediaUtils.hasMediaId(printer, size)) {
					ok = false;
				}
			} catch (NumberFormatException e) {
				ok = false;
			}
		} else {
			ok = false;
		}
		return ok;
	}

	@Override
	public final void setChecked(boolean isChecked) {
		if (isChecked) {
			checkPrintOptions();
		}
	}

	// Detect media size and orientation changes
	protected final void checkPrintOptions() {
		// Detect Media Size Change
		boolean media_size_changed = false;
		boolean orientation_changed = false;
		int mediaSize;
		String newOrientation = "";
		boolean hasParams = this.parameters != null;
		if (hasParams) {
			HashMap m = this.parameters;

			String mediaSizeNum = (String) m.get("poMediaSizeNum");
			// A missing size defaults to 1 and is written back. An unparseable one also uses 1 but
			// stays in the map, e.g. "abc" gives mediaSize 1 and the map keeps "abc".
			if (mediaSizeNum == null || mediaSizeNum.isEmpty()) {
				mediaSize = 1;
				m.put("poMediaSizeNum", "1");
			} else {
				try {
					mediaSize = Integer.valueOf(mediaSizeNum);
				} catch (Exception e) {
					mediaSize = 1;
				}
			}

			String mediaSizeNumUsed = (String) m.get("key_print_option_media_size_used");
			// With no recorded size, the current size counts as unchanged.
			int mediaSizeUsed = mediaSize;
			if (mediaSizeNumUsed != null && !mediaSizeNumUsed.isEmpty()) {
				try {
					mediaSizeUsed = Integer.valueOf(mediaSizeNumUsed);
				} catch (Exception e) {
					mediaSizeUsed = mediaSize;
				}
			}
			media_size_changed = (mediaSize != mediaSizeUsed);

			// Detect Orientation Change
			newOrientation = (String) m.get("poOrientation");
			String oldOrientation = (String) m.get("key_print_option_orientation_used");

			// A change is counted only when both values are present. A first run with no recorded
			// orientation is not a change.
			if (newOrientation == null || oldOrientation == null || newOrientation.isEmpty() || oldOrientation.isEmpty()) {
				orientation_changed = false;
			} else {
				orientation_changed = !newOrientation.equalsIgnoreCase(oldOrientation);
			}

			needsServiceRefresh(m);
		} else {
			mediaSize = 1; // default is 1.
		}

		// With no known printer, the options are always reported as set, even when nothing
		// changed.
		boolean isPrinterKnown = printerName != null && !printerName.isEmpty();

		if (isPrinterKnown) {
			if (media_size_changed || orientation_changed) {
				setDirty(false);
			} else {
				onPrintOptionsUnchanged();
				return;
			}
		}

		onPrintOptionsSet(mediaSize, newOrientation);
	}

	/**
	 * Records the current size and orientation as the baseline that checkPrintOptions compares
	 * against.
	 */
	protected final void saveUsedPrintOptions() {
		if (parameters != null) {
			String mediaSize = parameters.get("poMediaSizeNum");
			parameters.put("key_print_option_media_size_used", mediaSize);

			String newOrientation = parameters.get("poOrientation");
			parameters.put("key_print_option_orientation_used", newOrientation);
		}
	}

	protected final void applyPageRange() {
		if (parameters != null) {
			final String userPageList = parameters.get("poPageRange");
			// A null range or "All" leaves the parameter untouched.
			if (userPageList == null || userPageList.equals("All")) {
				return;
			}
			// Ensure the correct format:
			final int pageCount = getPageCount();
			String pages = PageRangeParser.formatPageRanges(userPageList, getPageCount());
			// An empty formatted result (no valid page) falls back to every page, e.g. 12 pages
			// gives "1-12". With 0 pages the empty string is stored.
			if (pages.isEmpty() && pageCount > 0) {
				pages = "1-" + pageCount;
			}
			parameters.put("poPageRange", pages);
		}
	}

	/**
	 * @requires parameters !=null
	 */
	@Override
	protected final void onPrinterSelected(PONPrinter printer) {
		final HashMap<String, String> p = parameters;
		// Needs a non-null parameters map, so it must not run before onActivityCreated has filled
		// it.
		p.put("key_total_page_number", String.valueOf(getPageCount()));

		activityDelegate.applySettings(printer, p, this);
	}

	/**
	 * Returns true when the default printer's host is non-empty and either no preview URL is
	 * recorded or the recorded one differs, ignoring case. An empty or unknown host never asks for
	 * a refresh.
	 */
	protected final boolean needsServiceRefresh(HashMap parameters) {
		boolean refresh = false;
		if (parameters != null) {
			String usedUrl = (String) parameters.get("key_preview_service_url_used");
			final String userLang = this.getString(ResourceIds.StringIds.USER_LANG);
			// If defaultPrinter is not yet loaded:
			DefaultPrinterStore store = DefaultPrinterStore.getInstance();
			Activity activity = getActivity();
			if (store.defaultPrinter == null) {
				store.defaultPrinter =
						DefaultPrinterStore.loadDefaultPrinter(activity, userLang);
			}
			PONPrinterRecord r = store.defaultPrinter;
			String serviceUrl = r != null ? r.hostName : "";
			if (serviceUrl != null && !serviceUrl.isEmpty()) {
				// If serviceUrl exists:
				// - if cachedUrl is non-empty & equals serviceUrl:
				//     then equivalent to cacheHit; don't refresh
				// - if cachedUrl is non-empty & not equals serviceUrl:
				//     then equivalent to cacheMiss; refresh
				// - if cachedUrl is empty:
				//     then a fresh start; refresh
				// If serviceUrl is empty: don't refresh
				refresh = ((usedUrl != null && !usedUrl.isEmpty() && !usedUrl.equalsIgnoreCase(serviceUrl)) || (usedUrl == null || usedUrl.isEmpty()));
			}
		}
		return refresh;
	}

	/**
	 * Called once the printer and the job options have been checked.
	 */
	protected abstract void onPrinterReady(PONPrinter printer);

	protected abstract void onPrintOptionsSet(int mediaSize, String newOrientation);

	protected abstract void onPrintOptionsUnchanged();

	protected abstract void setDirty(boolean clear);

}
