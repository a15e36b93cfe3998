/*
 * Holds a submenu's header title, icon and view, and takes its menu type from the parent; the icon
 * setters change the item that opens the submenu, not the header. Selection dispatch tries this
 * menu's own handling first and falls back to the parent's, so a callback set on the parent also
 * sees picks made in nested submenus.
 */
package app.printer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * The menu that an item of a parent {@link MenuBuilder} opens. Selections not handled here go to
 * the parent's callback.
 */
public class SubMenuBuilder extends MenuBuilder implements SubMenu {
    private final MenuBuilder parent;
    private final MenuItemImpl item;
    private CharSequence headerTitle;
    private Drawable headerIcon;
    private View headerView;

    public SubMenuBuilder(Context context, MenuBuilder parent, MenuItemImpl item) {
        super(context);
        this.parent = parent;
        this.item = item;
        // Read once at construction, so a later change to the parent's menuType does not reach
        // this submenu.
        this.menuType = parent.menuType;
    }

    @Override
    boolean dispatchMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // Short-circuits: the parent is asked only when this menu's own dispatch returns false,
        // and the same menu and item are passed on to it.
        return super.dispatchMenuItemSelected(menu, item) || parent.dispatchMenuItemSelected(menu, item);
    }

    @Override
    public SubMenu setHeaderTitle(int titleRes) {
        return setHeaderTitle(context.getString(titleRes));
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence title) {
        headerTitle = title;
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(int iconRes) {
        // The resource id becomes a drawable through TintDrawableManager before being stored as
        // the header icon.
        return setHeaderIcon(TintDrawableManager.getDrawable(context, iconRes));
    }

    @Override
    public SubMenu setHeaderIcon(Drawable icon) {
        headerIcon = icon;
        return this;
    }

    @Override
    public SubMenu setHeaderView(View view) {
        headerView = view;
        return this;
    }

    @Override
    public void clearHeader() {
        headerTitle = null;
        headerIcon = null;
        headerView = null;
    }

    @Override
    public SubMenu setIcon(int iconRes) {
        item.setIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setIcon(Drawable icon) {
        item.setIcon(icon);
        return this;
    }

    @Override
    public MenuItem getItem() {
        return item;
    }
}
