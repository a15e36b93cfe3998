/*
 * Ties callback registration to Android service binding: addListener binds the component reached
 * through the action with BIND_AUTO_CREATE, so the service is created if it is not running, and
 * removeListener unbinds by the same ServiceConnection.
 */
package app.printer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Binds a service component for each registered callback and unbinds it on removal.
 */
final class ListenerRegistryImpl extends ListenerRegistry {
    private final Context context;

    ListenerRegistryImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean addListener(ComponentName component, ServiceConnection callback, String action) {
        Intent intent = new Intent(action).setComponent(component);
        // False when the system could not bind the service.
        return context.bindService(intent, callback, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void removeListener(ComponentName component, ServiceConnection callback) {
        context.unbindService(callback);
    }
}
