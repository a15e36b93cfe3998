/*
 * Builds and refreshes the child views of a menu container from the visible items of a
 * MenuBuilder. The constructor supplies the inflater and the layout ids for the container and for
 * each item. initialize must then supply the menu before getMenuView first inflates the container,
 * because that call passes the menu to the view and fills it at once. setCollapsed reuses existing
 * children where it can, binds each item through the subclass's bindItemView, and removes children
 * left over. Menu close and submenu open events go to the listener when one is set.
 */
package app.printer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Base class for presenters that show a {@link MenuBuilder} menu.
 */
public abstract class BaseMenuPresenter implements MenuPresenter {
	/**
	 * Context from the constructor; getMenuView and getItemView inflate with appLayoutInflater,
	 * not the inflater set by initialize.
	 */
	public Context appContext;
	protected LayoutInflater appLayoutInflater;
	public Context context;
	public MenuBuilder menu;
	public MenuView menuView;
	public Callback listener;
	public int itemCount;
	/**
	 * Layout id of the container view inflated by getMenuView.
	 */
	private int itemViewRes;
	/**
	 * Layout id inflated for each item view when no reusable child exists.
	 */
	private int itemLayoutRes;
	protected LayoutInflater layoutInflater;
	

	public BaseMenuPresenter(Context context, int itemViewRes, int itemLayoutRes) {
		appContext = context;
		appLayoutInflater = LayoutInflater.from(context);
		this.itemViewRes = itemViewRes;
		this.itemLayoutRes = itemLayoutRes;

	}

	@Override
	public void initialize(Context context, MenuBuilder menu) {
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		this.menu = menu;
	}

	@Override
	public void updateMenu(MenuBuilder menu, boolean allItems) {
		if (null != listener) {
			listener.onCloseMenu(menu, allItems);
		}
	}

	@Override
	public final int getId() {
		return itemCount;
	}

	public MenuView getMenuView(ViewGroup root) {
		if (null == menuView) {
			// Inflated only once; later calls return the same view. attachToRoot is false, so
			// adding it to root is left to the caller.
			menuView = (MenuView) appLayoutInflater.inflate(itemViewRes, root, false);
			menuView.setMenu(menu);
			// Fills the new container with item views right away; the body of setCollapsed does
			// not read its argument.
			setCollapsed(true);
		}
		return menuView;
	}
	
	public abstract void bindItemView(MenuItemImpl item, MenuView.ItemView itemView);
	
	@Override
	public void setCollapsed(boolean collapse) {
		if (null == menuView)
			return;

		final ViewGroup parent = (ViewGroup) menuView;
		int childIndex = 0;

		if (menu != null) {
			// The menu's action items are flagged before its visible items are read.
			menu.flagActionItems();
			ArrayList<MenuItemImpl> menuList = menu.getVisibleItems();
			final int itemCount = menuList.size();
			for (int i = 0; i < itemCount; i++) {
				MenuItemImpl item = menuList.get(i);
				if (shouldShowItem2(item)) {
					// The child at childIndex, if any, is offered for reuse; getChildAt returns
					// null past the last child, so getItemView then inflates a new view.
					View convertView = parent.getChildAt(childIndex);
					MenuItemImpl oldItemData = convertView instanceof MenuView.ItemView ? ((MenuView.ItemView) convertView)
							.getItemData() : null;
					View itemView = getItemView(item, convertView, (ViewGroup) menuView);
					// A reused view that now shows a different item has its pressed and drawable
					// state reset, so it does not keep the old item's look.
					if (item != oldItemData) {
						itemView.setPressed(false);
						ViewHelper.resetDrawableState(itemView);
					}
					// A newly inflated view is detached from any earlier parent and inserted at
					// childIndex, pushing later children right.
					if (itemView != convertView) {
						ViewGroup vgParent = (ViewGroup) itemView.getParent();
						if (vgParent != null) {
							vgParent.removeView(itemView);
						}
						((ViewGroup) menuView).addView(itemView, childIndex);
					}
					childIndex++;
				}
			}
		}

		// Removes children beyond the last shown item. Because removeChildAt returns true here,
		// the index stays put and the loop ends when the count falls to childIndex. Example: 5
		// children and 3 shown items remove children 3 and 4. A subclass returning false keeps
		// that child and moves on.
		while (childIndex < parent.getChildCount()) {
			if (!removeChildAt(parent, childIndex)) {
				childIndex++;
			}
		}
	}

	/**
	 * Subclasses override this to hide items; here every visible item is shown.
	 */
	public boolean shouldShowItem2(MenuItemImpl item) {
		return true;
	}

	public boolean removeChildAt(ViewGroup parent, int childIndex) {
		parent.removeViewAt(childIndex);
		return true;
	}

	public View getItemView(MenuItemImpl item, View convertView, ViewGroup parent) {
		MenuView.ItemView itemView;
		if (convertView instanceof MenuView.ItemView) {
			itemView = (MenuView.ItemView) convertView;
		} else {
			// Uses parent for layout params but is not attached; setCollapsed adds it.
			itemView = (MenuView.ItemView) appLayoutInflater.inflate(itemLayoutRes, parent, false);
		}

		bindItemView(item, itemView);
		return (View) itemView;
	}

	public boolean flagActionItems() {
		return false;
	}

	public final boolean expandItemActionView(MenuItemImpl item) {
		return false;
	}

	public final boolean collapseItemActionView(MenuItemImpl item) {
		return false;
	}

	@Override
	public boolean isSubMenuVisible(SubMenuBuilder subMenu) {

		if (null != listener)
			return listener.onOpenSubMenu(subMenu);

		return false;
	}

}
