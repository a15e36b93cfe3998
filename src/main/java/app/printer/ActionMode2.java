package app.printer;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/**
 * Represents a contextual mode of the user interface. Action Modes offer an
 * alternative interaction model for selecting and acting on items. When an
 * action mode is in effect, a contextual action bar is displayed with
 * action items that apply to the selected items. For example, if text is
 * selected, an action mode may offer options to cut or copy the selected
 * text.
 */
public abstract class ActionMode2 {
    /**
     * Set the custom view for this action mode. The custom view will take the
     * place of the title and subtitle. Useful for things like search boxes.
     */
    public abstract void setCustomView(View view);

    /**
     * Invalidate the action mode and query the callback for its contents.
     *
     * @see Callback#onPrepareActionMode(ActionMode2, Menu)
     */
    public abstract void invalidate();

    /**
     * Finish and close this action mode. Returns control to whatever it was
     * before the action mode started.
     */
    public abstract void finish();

    /**
     * Returns the menu of actions that this action mode presents.
     *
     * @return The current list of menu items
     */
    public abstract MenuBuilder getMenu();

    /**
     * Returns the current title. An action mode may have a title, subtitle or custom view
     * instead. Which of these items are displayed in the action bar is up to the action mode.
     *
     * @return The title of the action mode
     */
    public abstract CharSequence getTitle();

    /**
     * Set the action mode's title string. An action mode may have a title, subtitle or
     * custom view instead. Which of these items are displayed in the action bar is up to
     * the action mode.
     *
     * @param title The title string to set
     */
    public abstract void setTitle(CharSequence title);

    /**
     * Set the action mode's title string. An action mode may have a title, subtitle or
     * custom view instead. Which of these items are displayed in the action bar is up to
     * the action mode.
     *
     * @param resId Resource ID for the string to display as the title
     */
    public abstract void setTitleRes(int resId);

    /**
     * Returns the current subtitle. An action mode may have a title, subtitle or custom
     * view instead. Which of these items are displayed in the action bar is up to the
     * action mode.
     *
     * @return The current subtitle string
     */
    public abstract CharSequence getSubtitle();

    /**
     * Set the action mode's subtitle string. An action mode may have a title, subtitle or
     * custom view instead. Which of these items are displayed in the action bar is up to
     * the action mode.
     *
     * @param subtitle The subtitle string to set
     */
    public abstract void setSubtitle(CharSequence subtitle);

    /**
     * Set the action mode's subtitle string. An action mode may have a title, subtitle or
     * custom view instead. Which of these items are displayed in the action bar is up to
     * the action mode.
     *
     * @param resId Resource ID for the string to display as the subtitle
     */
    public abstract void setSubtitleRes(int resId);

    /**
     * Returns the current custom view for this ActionMode2. An action mode may have a
     * title, subtitle or custom view instead. Which of these items are displayed in the
     * action bar is up to the action mode.
     *
     * @return The current custom view
     */
    public abstract View getCustomView();

    /**
     * Returns a {@link MenuInflater} with the ActionMode2's context.
     * @return a new {@link MenuInflater} with the ActionMode2's context.
     */
    public abstract MenuInflater getMenuInflater();

    /**
     * Return true if the ActionMode2's title is optional. If this is true, the action bar
     * may at times elect not to display the ActionMode2's title if space is limited.
     *
     * @return true if the ActionMode2's title is optional
     */
    public boolean isTitleOptional() {
        return false;
    }

    /**
     * Set whether the title of this ActionMode2 is considered optional.
     *
     * <p>If this mode's title is considered optional, the action bar may
     * omit the title from the action mode display in order to allot more
     * space for action views. For example, on devices with limited screen size
     * only important components will be displayed; titles may be truncated or hidden.</p>
     *
     * <p>Note that this is a layout hint; depending on the environment the title
     * may still be shown.</p>
     *
     * @param titleOptional true to make the mode's title optional, false if required.
     */
    public void setTitleOptional(boolean titleOptional) {
        // Only stores the flag; nothing is laid out again here.
        this.titleOptional = titleOptional;
    }

    /**
     * Callback interface for action modes. A Callback configures and handles
     * events raised by a user's interaction with an action mode.
     */
    public interface Callback {
        /**
         * Called when the action mode is created; startActionMode() was called.
         *
         * @param mode Represents action mode
         * @param menu The menu used to populate action buttons
         * @return true if the action mode should be created, false if entering this
         *         mode should be aborted.
         */
        boolean onCreateActionMode(ActionMode2 mode, Menu menu);

        /**
         * Called to refresh an action mode's action menu whenever it is invalidated.
         *
         * @param mode Represents the action mode
         * @param menu The menu used to populate action buttons
         * @return true if the menu was changed by this call, false otherwise.
         */
        boolean onPrepareActionMode(ActionMode2 mode, Menu menu);

        /**
         * Called when the user selects an action item from the action bar
         * displayed by the action mode.
         *
         * @param mode The action menu item in the action mode
         * @param item The menu item selected
         * @return true if the event was handled, false if it should continue to
         *         propagate up the menu chain.
         */
        boolean onActionItemClicked(ActionMode2 mode, MenuItem item);

        /**
         * Called when the user exits the action mode
         *
         * @param mode The mode that is now exiting
         */
        void onDestroyActionMode(ActionMode2 mode);
    }

    /**
     * Caller-attached object; this class never reads it.
     */
    public Object tag;
    public boolean titleOptional;
}
