package app.printer;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the device's maps services check. The stand-in maps service (RemoteCreatorLoader,
 * PlainMapView) is part of the app, so it is always available: the status is 0 and no error ever
 * needs resolving.
 */
public final class PlayServicesUtil {

    private PlayServicesUtil() {
    }

    /**
     * 0 when the maps services can be used, else the error code MapView explains.
     */
    public static int getAvailabilityStatus(Context context) {
        return 0;
    }

    /**
     * The app's label, used in the error texts.
     */
    public static String getApplicationName(Context context) {
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }

    /**
     * What to start to resolve the error code; null, as nothing here can fail.
     */
    public static Intent getErrorResolutionIntent(Context context, int errorCode) {
        return null;
    }
}
