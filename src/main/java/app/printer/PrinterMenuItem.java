/*
 * Extends the Android MenuItem contract with a chainable listener hook, which returns the item
 * itself, and a settings object from which a presenter is built; the action-view and
 * show-as-action methods are redeclared with MenuItem's own signatures.
 */
package app.printer;

import android.view.MenuItem;
import android.view.View;

public interface PrinterMenuItem extends MenuItem {

    PrinterMenuItem attachListener(ActionProviderCompat.Listener listener);
    MenuItemPresenter createPresenter(MenuItemSettings settings);
    MenuItemSettings getSettings();

    @Override
    public boolean collapseActionView();

    @Override
    public boolean expandActionView();

    @Override
    public View getActionView();

    @Override
    public boolean isActionViewExpanded();

    @Override
    public MenuItem setActionView(int resId);

    @Override
    public MenuItem setActionView(View view);

    @Override
    public void setShowAsAction(int actionEnum);

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum);
}
