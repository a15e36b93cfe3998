package app.printer;

import android.content.Context;
import android.os.Parcelable;

/**
 * MenuPresenters manage the presentation of menus in a window or view.
 *
 */
public interface MenuPresenter {
	/**
	 * Interface responsible for receiving menu open and close events.
	 */
	public interface Callback {
	    /**
	     * Called when a menu is closing.
	     * @param menu The menu being closed.
	     * @param allMenusAreClosing Whether the menus are completely closing.
	     */
	    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

	    /**
	     * Called when a submenu opens.
	     * @param subMenu Submenu currently being opened
	     * @return true if the Callback will handle presentation of the submenu.
	     */
	    boolean onOpenSubMenu(MenuBuilder subMenu);
	}


    /**
     * Initialize the MenuPresenter.
     *
     * @param context context accessible resources will be pulled from
     * @param menu MenuBuilder to present via this presenter
     */
    public void initialize(Context context, MenuBuilder menu);

    /**
     * Update the menu UI in response to a change.
     */
    public void updateMenu(MenuBuilder menu, boolean cleared);

    /**
     * Set whether the MenuPresenter's menu state is collapsed.
     *
     * @param collapsed true if the presenter should be collapsed
     */
    public void setCollapsed(boolean collapsed);

    /**
     * @return true if the presenter holds currently visible menus
     */
    public boolean isOverflowMenuShowing();

    /**
     * @return menu presenter id
     */
    public int getId();

    /**
     * @return Parcelable representing state currently held by this presenter.
     */
    public Parcelable saveState();

    /**
     * @param state Previously saved state to restore in this presenter
     */
    public void restoreState(Parcelable state);

    /**
     * @param itemImpl - The MenuItemImpl to check
     */
    public boolean shouldShowItem(MenuItemImpl itemImpl);

    /**
     * @param itemImpl - The MenuItemImpl to check
     */
    public boolean canExpandItem(MenuItemImpl itemImpl);

    /**
     * @param subMenu The subMenu to verify.
     */
    public boolean isSubMenuVisible(SubMenuBuilder subMenu);

}
