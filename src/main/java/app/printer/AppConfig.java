/*
 * Central static configuration for the printing app. It holds fixed limits, file name prefixes and
 * extensions, a search URL, distance formatting and a URI path check. It also has a small factory
 * that maps integer keys to service classes and builds them by reflection. The three typed
 * provider accessors all go through newProvider and the providerClasses table, which the static
 * block fills.
 */
package app.printer;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;

import java.io.File;
import java.util.Locale;

public final class AppConfig {

	/**
	 * Only initialised here and never reassigned in this class, so isEnabled returns true.
	 */
	private static boolean enabled = true;
	
	/**
	 * Kept in upper case because isBlockedUri upper-cases the path before matching.
	 */
	private static final String[] BLOCKED_PATH_KEYWORDS = { "ACCELLION", "KITEWORKS" };

	/**
	 * Keys 1, 3 and 5 must stay in step with the numbers the three typed accessors pass to
	 * newProvider.
	 */
	protected static final SparseArray<Class> providerClasses = new SparseArray<Class>();

	static {
		providerClasses.put(1, DirSearchService.class);
		providerClasses.put(3, PrintServiceClient.class);
		providerClasses.put(5, SearchServiceProvider.class);
	}

	public static long getRefreshInterval() {
		return 3600L;
	}

	public static int getMaxHistoryItems() {
		return 12;
	}

	public static long getRequestTimeout() {
		return 5000L;
	}

	public static File getCacheDir(Context context) {
		return context.getExternalCacheDir();
	}

	public static String getPreviewFilePrefix() {
		return "app_3_preview_";
	}

	public static String getWebFilePrefix() {
		return "web-";
	}

	public static String getDocFilePrefix() {
		return "doc-";
	}

	public static String getPhotoFilePrefix() {
		return "photo-";
	}

	public static String getPdfExtension() {
		return ".pdf";
	}

	public static String getJpgExtension() {
		return ".jpg";
	}

	public static int getMaxFileCount() {
		return 10;
	}

	public static String getDirSearchUrl() {
		return "https://www.directory.example/DirSearch";
	}

	public static String getDefaultSearchRadius() {
		return "50";
	}

	public static int getActivityRequestCode() {
		return 81;
	}

	public static String getDistanceUnitMiles() {
		return "miles";
	}

	public static String getDistanceUnitKm() {
		return "km";
	}

	public static String getDistanceFormat() {
		// Formats a number with two decimals followed by the unit, e.g. 3.14159 and "km" give
		// "3.14 km".
		return "%2.2f %s";
	}

	/**
	 * Creates a new instance through the class's no-argument constructor. Returns null when the
	 * key has no class or the reflective call throws, so callers must check for null.
	 */
	private static Object newProvider(int pType) {

		Object obj = null;
		Class cls = providerClasses.get(pType);
		if (cls != null) {
			try {
				obj = cls.newInstance();
			} catch (IllegalAccessException | InstantiationException e) {
			}
		}
		return obj;
	}

	/**
	 * The cast succeeds only if the class registered under key 1 implements ServiceCall; the same
	 * holds for keys 3 and 5 below.
	 */
	public static ServiceCall getFirstProvider() {
		return (ServiceCall) newProvider(1);
	}

	public static PrintJobConverter getSecondProvider() {
		return (PrintJobConverter) newProvider(3);
	}

	public static SearchService getThirdProvider() {
		return (SearchService) newProvider(5);
	}

	public static boolean isBlockedUri(Uri pUri) {
		if (pUri != null) {
			String path = pUri.getPath();
			if (path != null) {
				for (String keyword : BLOCKED_PATH_KEYWORDS) {
					// Upper-casing with a fixed locale makes the match case-insensitive, so a
					// lower-case folder name containing a keyword is also blocked.
					if (path.toUpperCase(Locale.CANADA).contains(keyword)) {
						return true;
					}
				}
				return false;
			}
		}
		return false;
	}

	public static boolean isEnabled() {
		return enabled;
	}

}
