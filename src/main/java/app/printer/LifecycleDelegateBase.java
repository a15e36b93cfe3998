package app.printer;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards lifecycle calls to a delegate that is created on demand. Calls made before the
 * delegate exists are queued and run once createDelegate hands it over; while it cannot be
 * created, pause and destroy drop what is queued.
 */
public abstract class LifecycleDelegateBase<T extends LifecycleDelegate> {
    T lifecycleDelegate;

    private final List<Operation> pending = new ArrayList<Operation>();

    private final OnDelegateReadyListener<T> readyListener = delegate -> {
        lifecycleDelegate = delegate;
        for (Operation operation : pending) {
            operation.run(delegate);
        }
        pending.clear();
    };

    /**
     * Creates the delegate and hands it to the listener, or does nothing when it cannot be made.
     */
    protected abstract void createDelegate(OnDelegateReadyListener<T> listener);

    /**
     * Runs the operation on the delegate, creating the delegate first when there is none yet.
     */
    final void runOperation(Bundle savedInstanceState, Operation operation) {
        if (lifecycleDelegate != null) {
            operation.run(lifecycleDelegate);
            return;
        }
        pending.add(operation);
        createDelegate(readyListener);
    }

    public final void onResume() {
        runOperation(null, LifecycleDelegate::onResume);
    }

    public final void onPause() {
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onPause();
        } else {
            pending.clear();
        }
    }

    public final void onDestroy() {
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onDestroy();
        } else {
            pending.clear();
        }
    }

    /**
     * Told when the delegate has been created.
     */
    public interface OnDelegateReadyListener<T extends LifecycleDelegate> {
        void onDelegateCreated(T delegate);
    }

    /**
     * One lifecycle call to run on the delegate.
     */
    public interface Operation {
        void run(LifecycleDelegate delegate);
    }
}
