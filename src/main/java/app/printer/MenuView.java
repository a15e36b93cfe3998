package app.printer;

/**
 * MenuView is the public interface MenuBuilder uses
 * to interact with the visual representation of a menu.
 *
 */
public interface MenuView {
	/**
	 * Initializes the menu view after it has been created.
	 *
	 * @param menu The menu that backs this MenuView.
	 */
	public void setMenu(MenuBuilder menu);
	
	/**
	 * A view that renders a single menu item.
	 *
	 */
	public interface ItemView {
		/**
		 * Initializes the item view.
		 *
		 * @param itemData item data that this item view should render
		 *
		 */
		public void setItemData(MenuItemImpl itemData);


		/**
		 * Returns the item data that this item view renders.
		 *
		 */
		public MenuItemImpl getItemData();

		/**
		 * Returns if the item is a checkbox or radio button
		 *
		 */
		public boolean isCheckable();
	}
}
