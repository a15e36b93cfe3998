/*
 * Declares the operations a toolbar wrapper offers. They cover the title and subtitle, icon, logo
 * and home icon from resources or drawables, display options and navigation mode, and the menu
 * with its overflow and action view. They also cover a custom view, a dropdown adapter with its
 * listener, progress state, visibility, and access to the underlying support Toolbar and its
 * Context.
 */
package app.printer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.SpinnerAdapter;

public interface ToolbarController {
    public CharSequence getTitle();

    public void setTitleRes(int resId);

    public void setSubtitleRes(int resId);

    public boolean hasExpandedMenu();

    /**
     * The value set here is the one getDisplayOptions reports, so callers can read the current
     * options, change bits and set them back.
     */
    public void setDisplayOptions(int options);

    public boolean hasIcon();

    public boolean isOverflowShowing();

    public void dismissPopupMenus();

    public void collapseActionView();

    public int getNavigationMode();

    public Toolbar getToolbar();

    public void setIconRes(int resId);

    public void setIcon(Drawable logo);

    /**
     * The menu and the presenter callback are passed together, so one call installs a menu along
     * with the callback that goes with it.
     */
    public void setMenu(Menu menu, MenuPresenter.Callback cb);

    public void setCustomView(View view);

    /**
     * The adapter and its listener are supplied together.
     */
    public void setDropdownAdapter(SpinnerAdapter adapter, DropdownListener listener);

    public CharSequence getSubtitle();

    public void setMenuCallback(MenuPresenterCallback menuCallback);

    public void setListener(NavigationListener cb);

    public void setLogoVisible(boolean visible);

    public boolean isLogoVisible();

    public Context getContext();

    public void setLogoRes(int resId);

    public void setLogo(Drawable logo);

    public void setTitle(CharSequence title);

    public void setSubtitle(CharSequence subtitle);

    public boolean hasLogo();

    public int getDisplayOptions();

    public void setProgress(int progress);

    public void setBackgroundDrawable(Drawable d);

    public void setHomeDescription(CharSequence description);

    public boolean hasNavigationIcon();

    public void toggleOverflow();

    public void setVisibility(int visibility);

    public void setMenuTitle(CharSequence title);

    public int getVisibility();

    public boolean isIndeterminate();

    public int getProgress();

    public void setHomeIconRes(int resId);

    public View getCustomView();
}
