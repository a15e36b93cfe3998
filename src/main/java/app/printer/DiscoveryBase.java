package app.printer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for discovery sources. Each instance starts with its own empty list of DiscoveryListener
 * items.
 */
public abstract class DiscoveryBase {
    public List<DiscoveryListener> items;

    public abstract boolean isReady();
    public abstract ArrayList getItems();
    public abstract int getCount(Context context);

    public DiscoveryBase() {
        if (items != null) {
            items.clear();
        }
        items = new ArrayList<DiscoveryListener>();
    }
}
