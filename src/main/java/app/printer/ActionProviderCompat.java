package app.printer;

import android.content.Context;
import android.view.ActionProvider;
import android.view.MenuItem;
import android.view.View;

/**
 * Wraps a {@link PrinterMenuItem} together with the action providers set on it. This base serves
 * API 14 and 15, where a platform provider cannot report visibility; ActionProviderApi16 takes
 * over from API 16.
 */
class ActionProviderCompat {
    final Context context;
    final PrinterMenuItem item;

    ActionProviderCompat(Context context, PrinterMenuItem item) {
        this.context = context;
        this.item = item;
    }

    VisibilityWrapperCompat createActionProviderWrapper(ActionProvider provider) {
        return new VisibilityWrapperCompat(context, provider);
    }

    /**
     * A listener a PrinterMenuItem attaches.
     */
    public interface Listener {
    }

    /**
     * A platform action provider seen through the compat calls. Here the provider's view comes
     * from its item-less factory method, it never overrides the item's visibility and it is always
     * visible.
     */
    static class VisibilityWrapperCompat {
        final ActionProvider provider;

        VisibilityWrapperCompat(Context context, ActionProvider provider) {
            this.provider = provider;
        }

        public View onCreateActionView(MenuItem forItem) {
            return provider.onCreateActionView();
        }

        public boolean isItemVisibilityOverridden() {
            return false;
        }

        public boolean isProviderVisible() {
            return true;
        }

        public void setVisibilityListener(MenuCompat.VisibilityChangeListener listener) {
        }
    }
}
