package app.printer;

import android.os.Bundle;

/**
 * The create operation of a LifecycleDelegateBase: passes the saved state to the delegate's
 * onCreate.
 */
final class LifecycleDelegateBase$2 implements LifecycleDelegateBase.Operation {
    final LifecycleDelegateBase<?> base;
    final Bundle savedInstanceState;

    LifecycleDelegateBase$2(LifecycleDelegateBase<?> base, Bundle savedInstanceState) {
        this.base = base;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void run(LifecycleDelegate delegate) {
        delegate.onCreate(savedInstanceState);
    }
}
