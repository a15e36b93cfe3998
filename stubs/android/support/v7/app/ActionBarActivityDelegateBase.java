/*
 * Stand-in for the support library's action bar delegate, which no served artifact provides in
 * the form the app calls. Only its action mode callback wrapper is used, and that is written here
 * over the app's own ActionMode2.Callback.
 */
package android.support.v7.app;

import android.view.Menu;
import android.view.MenuItem;

import app.printer.ActionMode2;

/**
 * The action bar delegate of an activity; it hands a started action mode its callback wrapped.
 */
public class ActionBarActivityDelegateBase {

    /**
     * Passes every action mode event on to the wrapped callback.
     */
    public static class ActionModeCallbackWrapper implements ActionMode2.Callback {
        private final ActionMode2.Callback wrapped;

        public ActionModeCallbackWrapper(ActionMode2.Callback wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public boolean onCreateActionMode(ActionMode2 mode, Menu menu) {
            return wrapped.onCreateActionMode(mode, menu);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode2 mode, Menu menu) {
            return wrapped.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode2 mode, MenuItem item) {
            return wrapped.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode2 mode) {
            wrapped.onDestroyActionMode(mode);
        }
    }
}
