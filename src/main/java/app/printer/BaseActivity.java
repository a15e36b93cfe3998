/*
 * Base for activities that keep a bound scan service and the shared print session cache in step
 * with the activity lifecycle. onCreate builds a service connection that, once connected,
 * registers a scan callback and hands the session cache to onCacheAttached; the callback turns
 * each scan start and finish into onShow and onHide on every registered VisibilityListener.
 * onStart binds the service and onStop unbinds it. A Wi-Fi state receiver, registered in onCreate
 * and removed in onDestroy, empties the cached service list when Wi-Fi turns off. getPrinterList
 * reads the service list through the binder, so it yields null until the service connects.
 */
package app.printer;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

public abstract class BaseActivity extends BaseActivity2 implements ChangeListener {

    /**
     * Receivers of scan visibility changes; set to null in onDestroy, which is why the scan
     * callbacks check for null before iterating.
     */
    protected ArrayList<VisibilityListener> listeners;
    /**
     * Binder to the scan service, set on connect and cleared on disconnect, so null means no
     * connection.
     */
    protected ServiceBinderContract printService;
    private ServiceConnection serviceConnection;
    /**
     * Holds the result of bindService in onStart; onStop unbinds only when it is true, because
     * unbinding a connection that was never bound throws.
     */
    private boolean bound;
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
                // Only the fully disabled state acts; disabling and every other state leave the
                // cache untouched.
                case WifiManager.WIFI_STATE_DISABLING:
                    break;
                case WifiManager.WIFI_STATE_DISABLED: {
                    // Wi-Fi is off: drop the cached services and mark the cache for refresh
                    if (PrintSession.instance == null) {
                        PrintSession.instance = new PrintSession();
                    }
                    // The session is a lazily created singleton, so the cache's listener is
                    // whichever activity last set it.
                    PrintSession.instance.cache.listener = BaseActivity.this;
                    final ServiceInfoCache cache = PrintSession.instance.cache;
                    if (cache.services != null) {
                        cache.services.clear();
                    }
                    cache.dirty = true;
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
        if (PrintSession.instance == null) {
            PrintSession.instance = new PrintSession();
        }
        PrintSession.instance.cache.listener = this;
        final PrintSession session;
        // Captured once here, so the connection callbacks use the session that was current at
        // creation even if the singleton is replaced later.
        session = PrintSession.instance;
        listeners = new ArrayList<VisibilityListener>();
        serviceConnection = new ServiceConnection() {
            // Kept so onServiceDisconnected unregisters the same callback object that was
            // registered.
            ScanCallback callback;

            @Override
            public final void onServiceConnected(final ComponentName componentName, final IBinder iBinder) {
                printService = (ServiceBinderContract) iBinder;
                callback = new ScanCallback() {
                    @Override
                    public final void onScanStarted() {
                        if (listeners != null) {
                            for (final VisibilityListener listener : listeners) {
                                if (listener != null)
                                    listener.onShow();
                            }
                        }
                    }

                    @Override
                    public final void onScanFinished() {
                        if (listeners != null) {
                            for (final VisibilityListener listener : listeners) {
                                if (listener != null)
                                    listener.onHide();
                            }
                        }
                    }
                };
                try {
                    // A failed registration is only logged; the cache is still attached below.
                    printService.registerListener(callback);
                } catch (final RemoteException e) {
                    e.printStackTrace();
                }
                onCacheAttached(session.cache);
            }

            @Override
            public final void onServiceDisconnected(final ComponentName componentName) {
                onCacheDetached(session.cache);
                try {
                    printService.unregisterListener(callback);
                } catch (final RemoteException e) {
                    e.printStackTrace();
                }
                printService = null;
            }
        };
        registerReceiver(wifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The scan service runs while an activity of this family is visible.
        bound = bindService(new Intent(this, ServiceScanService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bound) {
            if (printService != null) {
                // unbindService does not call onServiceDisconnected, so it is called by hand to
                // detach the cache and unregister the callback while the binder is still set.
                serviceConnection.onServiceDisconnected(null);
            }
            unbindService(serviceConnection);
            bound = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listeners.clear();
        listeners = null;
        serviceConnection = null;
        unregisterReceiver(wifiReceiver);
    }

    @Override
    public final ArrayList getPrinterList() {
        // Returns null both before the service connects and when the remote call fails, so callers
        // must handle null.
        if (printService == null)
            return null;
        try {
            return printService.getServiceInfos();
        } catch (final RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void addListener(final VisibilityListener listener) {
        listeners.add(listener);
    }

    @Override
    public final void removeListener(final VisibilityListener listener) {
        listeners.remove(listener);
    }
}
