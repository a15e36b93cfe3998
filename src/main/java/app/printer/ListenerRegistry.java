/*
 * Holds one process-wide ListenerRegistryImpl, built lazily under a lock, behind abstract calls
 * that add or remove a ServiceConnection for a component.
 */
package app.printer;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;

/**
 * Registers callbacks for service components
 */
public abstract class ListenerRegistry {
  private static final Object lock = new Object();
  private static ListenerRegistry instance;

  public static ListenerRegistry getInstance(Context context) {
    synchronized (lock) {
      if (instance == null) {
        // Built from the application context, so the caller's context is not kept.
        instance = new ListenerRegistryImpl(context.getApplicationContext());
      }
    }
    return instance;
  }

  public abstract boolean addListener(ComponentName component, ServiceConnection callback, String action);

  public abstract void removeListener(ComponentName component, ServiceConnection callback);
}
