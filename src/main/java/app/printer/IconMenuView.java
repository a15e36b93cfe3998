package app.printer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A popup menu row: the item's title, and its icon in front when icons are forced on. The root of
 * the popup menu item layout.
 */
public class IconMenuView extends TextView implements MenuView.ItemView {
    private MenuItemImpl itemData;
    private boolean forceShowIcon;

    public IconMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setForceShowIcon(boolean forceShowIcon) {
        this.forceShowIcon = forceShowIcon;
    }

    @Override
    public void setItemData(MenuItemImpl itemData) {
        this.itemData = itemData;
        setText(itemData.getTitle());
        setEnabled(itemData.isEnabled());
        setVisibility(itemData.isVisible() ? VISIBLE : GONE);
        Drawable icon = forceShowIcon ? itemData.getIcon() : null;
        setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
    }

    @Override
    public MenuItemImpl getItemData() {
        return itemData;
    }

    @Override
    public boolean isCheckable() {
        return itemData != null && itemData.isCheckable();
    }
}
