/*
 * A FrameLayout that hosts a map view obtained through a remote creator, or an error panel when no
 * map can be made. Each constructor builds a MapInitializer holding the context and any options
 * parsed from XML. onCreate passes the saved state to the initializer's runOperation. If no map
 * delegate exists afterwards, onCreate reads the Play services availability code and builds a
 * message with a button. MapInitializer.createDelegate creates the remote delegate, wraps it in
 * MapViewWrapper and delivers callbacks that getMapAsync2 queued earlier. getMapAsync2 must run on
 * the main thread. Remote failures surface as unchecked MapRuntimeException throughout.
 */
package app.printer;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMapOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A View for displaying a map.
 */
public class MapView extends FrameLayout {
    /**
     * lifecycleDelegate on this object stays null until a map delegate is created; both onCreate
     * and getMapAsync2 branch on it.
     */
    public final MapInitializer delegate;

    /**
     * Constructs a MapView without map options.
     *
     * @param context the application environment.
     */
    public MapView(Context context) {
        super(context);
        this.delegate = new MapInitializer(this, context, null);
        // A clickable view consumes touch events, so touches on the map area are not passed to
        // views behind it.
        setClickable(true);
    }

    /**
     * Constructs a MapView with map options read from the given attributes.
     *
     * @param context the application environment.
     * @param attrs the attributes used during construction.
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The one-argument constructor passes null options instead; these two parse them from the
        // XML attributes.
        this.delegate = new MapInitializer(this, context, GoogleMapOptions.createFromAttributes(context, attrs));
        setClickable(true);
    }

    /**
     * Constructs a MapView with map options read from the given attributes.
     *
     * @param context the application environment.
     * @param attrs the attributes used during construction.
     * @param defStyle the style to apply to this view.
     */
    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.delegate = new MapInitializer(this, context, GoogleMapOptions.createFromAttributes(context, attrs));
        setClickable(true);
    }

    /**
     * Creates the map and, when it cannot be created, shows why together with a button to resolve it.
     *
     * @param savedInstanceState the saved instance state in the parent's corresponding method.
     */
    final public void onCreate(Bundle savedInstanceState) {
        MapInitializer initializer = this.delegate;
        // The operation captures the saved state; whether a map now exists is checked only after
        // runOperation returns.
        initializer.runOperation(savedInstanceState, new LifecycleDelegateBase$2(initializer, savedInstanceState));

        // A still-null lifecycleDelegate means no map delegate exists, so the error message and
        // button are built in its place.
        if (this.delegate.lifecycleDelegate == null) {
            Context context = getContext();
            // The same status code picks both the message and the button label; codes not listed
            // get the unknown-issue text and the system OK label.
            final int errorCode = PlayServicesUtil.getAvailabilityStatus(context);
            String appName = PlayServicesUtil.getApplicationName(context);
            Resources resources = context.getResources();
            String errorMsg;

            switch (errorCode) {
                case 1: {
                    // Extra-large screens (API 11+) and large screens of at least 600dp (API 13+) count as tablets
                    boolean isTablet;
                    if (resources != null) {
                        // The low four bits of screenLayout are the size class, and values above 3
                        // are extra-large. Example: a large screen (3) with smallestScreenWidthDp
                        // 720 on API 13 or later counts as a tablet; at 480dp it does not.
                        boolean isXLarge = (resources.getConfiguration().screenLayout & 0xf) > 3;
                        if (Build.VERSION.SDK_INT >= 11 && isXLarge) {
                            isTablet = true;
                        } else {
                            Configuration configuration = resources.getConfiguration();
                            isTablet = Build.VERSION.SDK_INT >= 13
                                    && (configuration.screenLayout & 0xf) <= 3
                                    && configuration.smallestScreenWidthDp >= 600;
                        }
                    } else {
                        isTablet = false;
                    }
                    errorMsg = isTablet
                            ? resources.getString(AppResourceIds.Strings.common_google_play_services_install_text_tablet, appName)
                            : resources.getString(AppResourceIds.Strings.common_google_play_services_install_text_phone, appName);
                    break;
                }
                case 2:
                    errorMsg = resources.getString(AppResourceIds.Strings.common_google_play_services_update_text, appName);
                    break;
                case 3:
                    errorMsg = resources.getString(AppResourceIds.Strings.common_google_play_services_enable_text, appName);
                    break;
                case 5:
                    // The invalid-account, network-error and sign-in-failed texts take no
                    // application name argument, unlike the others.
                    errorMsg = resources.getString(AppResourceIds.Strings.common_google_play_services_invalid_account_text);
                    break;
                case 7:
                    errorMsg = resources.getString(AppResourceIds.Strings.common_google_play_services_network_error_text);
                    break;
                case 9:
                    errorMsg = resources.getString(AppResourceIds.Strings.common_google_play_services_unsupported_text, appName);
                    break;
                case 16:
                    errorMsg = resources.getString(AppResourceIds.Strings.common_google_play_services_api_unavailable_text, appName);
                    break;
                case 17:
                    errorMsg = resources.getString(AppResourceIds.Strings.common_google_play_services_sign_in_failed_text);
                    break;
                case 18:
                    errorMsg = resources.getString(AppResourceIds.Strings.common_google_play_services_updating_text, appName);
                    break;
                case 42:
                    errorMsg = resources.getString(AppResourceIds.Strings.common_android_wear_update_text, appName);
                    break;
                default:
                    errorMsg = resources.getString(AppResourceIds.Strings.common_google_play_services_unknown_issue);
                    break;
            }

            Resources buttonResources = context.getResources();
            final String errorResolution;

            // Codes 2 and 42 share the update button; every code other than 1, 2, 3 and 42 falls
            // back to the system OK label.
            switch (errorCode) {
                case 1:
                    errorResolution = buttonResources.getString(AppResourceIds.Strings.common_google_play_services_install_button);
                    break;
                case 2:
                case 42:
                    errorResolution = buttonResources.getString(AppResourceIds.Strings.common_google_play_services_update_button);
                    break;
                case 3:
                    errorResolution = buttonResources.getString(AppResourceIds.Strings.common_google_play_services_enable_button);
                    break;
                default:
                    errorResolution = buttonResources.getString(android.R.string.ok);
                    break;
            }

            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            // LayoutParams here is FrameLayout.LayoutParams, inherited as a nested type. The same
            // wrap-content form is used for the panel and for its text and button.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(layoutParams);
            // The panel is added as a child of this MapView, stacking the message above the button
            // vertically.
            addView(layout);

            // Show a message describing why the map cannot be shown and
            // present a button to fix the issue.
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textView.setText(errorMsg);
            layout.addView(textView);

            if (errorResolution != null) {
                Button button = new Button(context);
                button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                button.setText(errorResolution);
                layout.addView(button);
                // The listener captures the context and status code so the click acts on this
                // specific error.
                button.setOnClickListener(new LifecycleDelegateBase$3(context, errorCode));
            }
        }
    }

    /**
     * Gets the Google Map from within this MapView.
     *
     * @param callback The callback to be executed once the map is ready
     */
    final public void getMapAsync2(final ResultCallback2 callback) {
        // Main-thread check comes first, so a wrong-thread call fails even when the map already
        // exists.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }

        MapViewWrapper wrapper = this.delegate.lifecycleDelegate;

        // With a wrapper present, the request goes straight to the remote delegate. The remote
        // callback is adapted by MapViewWrapper$1.
        if (wrapper != null) {
            try {
                wrapper.delegate.getMapAsync(new MapViewWrapper$1(wrapper, callback));
            } catch (RemoteException e) {
                // RemoteException is checked; it is rethrown unchecked so callers need no handler.
                throw new MapRuntimeException(e);
            }
        } else {
            // The map is not created yet; the callback runs once it is
            this.delegate.pendingCallbacks.add(callback);
        }
    }

    /**
     * Holds what is needed to create the remote map: the hosting MapView as container, the context
     * and the options. It also keeps callbacks requested before the map exists.
     */
    public static final class MapInitializer extends LifecycleDelegateBase<MapViewWrapper> {
        /**
         * Stored on each createDelegate call, even when creation is then skipped.
         */
        protected OnDelegateReadyListener<MapViewWrapper> listener;

        private final ViewGroup container;
        private final Context context;
        private final GoogleMapOptions options;
        /**
         * Filled by getMapAsync2 while no map exists; emptied only after all queued callbacks have
         * been handed to the remote delegate.
         */
        final List<ResultCallback2> pendingCallbacks = new ArrayList<ResultCallback2>();

        MapInitializer(MapView container, Context context, GoogleMapOptions options) {
            this.container = container;
            this.context = context;
            this.options = options;
        }

        @Override
        protected final void createDelegate(OnDelegateReadyListener<MapViewWrapper> listener) {
            this.listener = listener;
            // Creation is skipped when there is no listener or a delegate already exists, so
            // repeated calls do not make a second map.
            if (this.listener != null && this.lifecycleDelegate == null) {
                try {
                    // A PlayServicesNotAvailableException from this block is caught and ignored.
                    // That leaves lifecycleDelegate null, which is the condition MapView.onCreate
                    // checks before building its error panel.
                    MapsInitializer.initialize(this.context);
                    IMapViewDelegate mapView = RemoteCreatorLoader.getCreator(this.context).newMapViewDelegate(ObjectWrapper.wrap(this.context), this.options);
                    // A null delegate returns without notifying the listener. The pending
                    // callbacks then stay queued.
                    if (mapView == null) {
                        return;
                    }

                    // The loop below reads lifecycleDelegate, so it depends on onDelegateCreated
                    // having stored this new wrapper there.
                    this.listener.onDelegateCreated(new MapViewWrapper(this.container, mapView));

                    // Deliver the callbacks that were requested before the map existed
                    Iterator<ResultCallback2> iterator = this.pendingCallbacks.iterator();
                    while (iterator.hasNext()) {
                        final ResultCallback2 callback = iterator.next();

                        final MapViewWrapper mapViewWrapper = this.lifecycleDelegate;
                        try {
                            // Each queued callback gets its own adapter, so each is told
                            // separately when the map is ready.
                            mapViewWrapper.delegate.getMapAsync(new MapViewWrapper$1(mapViewWrapper, callback));
                        } catch (RemoteException e) {
                            throw new MapRuntimeException(e);
                        }
                    }
                    // Clearing after the loop means a RemoteException partway through leaves the
                    // whole list queued, including callbacks already handed over.
                    this.pendingCallbacks.clear();
                } catch (RemoteException e) {
                    throw new MapRuntimeException(e);
                } catch (PlayServicesNotAvailableException e) {
                }
            }
        }
    }

    /**
     * Adapts the remote IMapViewDelegate to LifecycleDelegate. Each lifecycle call is forwarded
     * one to one, and RemoteException is rethrown as MapRuntimeException.
     */
    public static final class MapViewWrapper implements LifecycleDelegate {
        private final ViewGroup container;

        final IMapViewDelegate delegate;
        /**
         * Unwrapped map view, set in onCreate; null until then.
         */
        private View view;

        public MapViewWrapper(ViewGroup container, IMapViewDelegate delegate) {
            // Both arguments are checked here, so a missing delegate or container fails at
            // construction rather than on the first lifecycle call.
            if (delegate == null) {
                throw new NullPointerException("null reference");
            }
            this.delegate = delegate;
            if (container == null) {
                throw new NullPointerException("null reference");
            }
            this.container = container;
        }

        @Override
        public final void onDestroy() {
            try {
                this.delegate.onDestroy();
            } catch (RemoteException ex) {
                throw new MapRuntimeException(ex);
            }
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            try {
                this.delegate.onCreate(savedInstanceState);
                // The view is requested only after the remote onCreate, then unwrapped from its
                // remote handle into a local View.
                this.view = (View) ObjectWrapper.unwrap(this.delegate.getView());
                // removeAllViews drops everything the container held, such as the error panel, so
                // only the map view remains.
                this.container.removeAllViews();
                this.container.addView(this.view);
            } catch (RemoteException ex) {
                throw new MapRuntimeException(ex);
            }
        }

        @Override
        public final void onPause() {
            try {
                this.delegate.onPause();
            } catch (RemoteException ex) {
                throw new MapRuntimeException(ex);
            }
        }

        @Override
        public final void onResume() {
            try {
                this.delegate.onResume();
            } catch (RemoteException ex) {
                throw new MapRuntimeException(ex);
            }
        }
    }
}
