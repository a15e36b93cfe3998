package app.printer;

import android.app.ActionBar;

/**
 * Hears the navigation entry chosen in a toolbar's list navigation.
 */
public interface NavigationListener extends ActionBar.OnNavigationListener {
}
