/*
 * Adapts a platform ActionProvider to the compat wrapper on API 16 and up:
 * createActionProviderWrapper wraps the provider, and the inner wrapper forwards view creation and
 * visibility queries to it while relaying the platform's visibility callbacks to a compat
 * listener.
 */
package app.printer;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.ActionProvider;
import android.view.MenuItem;
import android.view.View;

/**
* Compat class for action providers from Android versions 4.1 (API level 16) and up.
*/
@TargetApi(16)
class ActionProviderApi16 extends ActionProviderCompat {

    ActionProviderApi16(Context context, PrinterMenuItem menuItemWrapper) {
        super(context, menuItemWrapper);
    }

    @Override
    ActionProviderCompat.VisibilityWrapperCompat createActionProviderWrapper(ActionProvider provider) {
        return new ActionProviderWrapper(context, provider);
    }

    /**
     * Compat listener set through setVisibilityListener; null means no one is told about
     * visibility changes.
     */
    class ActionProviderWrapper extends ActionProviderCompat.VisibilityWrapperCompat implements ActionProvider.VisibilityListener {
        MenuCompat.VisibilityChangeListener listener;

        public ActionProviderWrapper(Context context, ActionProvider provider) {
            super(context, provider);
        }

        @Override
        public View onCreateActionView(MenuItem forItem) {
            return provider.onCreateActionView(forItem);
        }

        @Override
        public boolean isItemVisibilityOverridden() {
            return provider.overridesItemVisibility();
        }

        @Override
        public boolean isProviderVisible() {
            return provider.isVisible();
        }

        @Override
        public void setVisibilityListener(MenuCompat.VisibilityChangeListener listener) {
            this.listener = listener;
            // The wrapper registers itself with the provider only while a compat listener is set,
            // and clears the platform registration on null, so callbacks stop reaching
            // onActionProviderVisibilityChanged.
            provider.setVisibilityListener(listener != null ? this : null);
        }

        @Override
        public void onActionProviderVisibilityChanged(boolean isVisible) {
            // The new visibility value is dropped; the compat listener only learns that something
            // changed and must query isProviderVisible.
            if (listener != null) {
                listener.onVisibilityChanged();
            }
        }

    }

}
