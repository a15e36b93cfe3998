/*
 * Tests the action mode and the provider wrapper with real framework objects from Robolectric. The
 * first test logs each callback event as a string in one list and compares the whole list at each
 * step, so both the order and the count of calls are checked: one prepare per invalidate, and one
 * destroy however many times finish is called. The second test changes what the provider reports
 * through a one-element array and counts the wrapper's listener calls the same way.
 */
package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.ActionBarActivityDelegateBase;
import android.view.ActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An action mode started with its callback wrapped as the action bar delegate hands it over:
 * invalidating prepares the menu again, a menu action reaches the callback, and finishing ends
 * the mode once. And the factory's menu-item wrapper relays a provider's visibility changes.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionModeTest {

    @Test
    public void modeInvalidatesAndFinishesAsItsCallbackExpects() {
        // A set-up Activity gives the mode its menu inflater and the string resources the titles
        // come from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        ActionMode2.Callback callback = new ActionMode2.Callback() {
            // The generic edit menu has two items, which the later "prepare 2" event relies on.
            @Override public boolean onCreateActionMode(ActionMode2 mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.generic_edit_actions, menu);
                return true;
            }
            @Override public boolean onPrepareActionMode(ActionMode2 mode, Menu menu) {
                events.add("prepare " + menu.size());
                // Returning false tells the mode the menu was not changed; the test only needs the
                // call recorded.
                return false;
            }
            @Override public boolean onActionItemClicked(ActionMode2 mode, MenuItem item) {
                events.add("click " + item.getTitle());
                // The callback finishes the mode itself, so the test's own finish after it is a
                // second call.
                mode.finish();
                return true;
            }
            @Override public void onDestroyActionMode(ActionMode2 mode) {
                events.add("destroy");
            }
        };
        ActionModeBar bar = new ActionModeBar(activity, null);
        ActionModeImpl mode = new ActionModeImpl(activity,
                bar, new ActionBarActivityDelegateBase.ActionModeCallbackWrapper(callback), false);
        // The test runs the create step itself so the menu is filled before invalidate; create
        // adds no event.
        assertTrue(callback.onCreateActionMode(mode, mode.getMenu()));
        mode.setTitle("2 selected");
        assertEquals("2 selected", bar.title);

        // Invalidate must run the prepare step exactly once, on the two-item menu.
        mode.invalidate();
        assertEquals(List.of("prepare 2"), events);
        // The accept item reaches the callback through the wrapper, which logs its title and
        // finishes the mode.
        assertTrue(mode.getMenu().performIdentifierAction(R.id.action_generic_accept, 0));
        mode.finish();
        // One "destroy" although finish was called twice: the second finish must not end the mode
        // again. The title is read from the string resource, so the check holds in any locale.
        assertEquals(List.of("prepare 2", "click " + activity.getString(R.string.title_action_accept),
                "destroy"), events);
    }

    @Test
    public void factoryWrapperRelaysProviderVisibility() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] visible = {true};
        ActionProvider provider = new ActionProvider(activity) {
            @Override public View onCreateActionView() { return null; }
            // Overriding item visibility is what makes the wrapper report it as overridden.
            @Override public boolean overridesItemVisibility() { return true; }
            @Override public boolean isVisible() { return visible[0]; }
        };
        ActionProviderCompat.VisibilityWrapperCompat wrapper =
                ActionModeFactory.create(activity, null).createActionProviderWrapper(provider);
        int[] changes = {0};
        wrapper.setVisibilityListener(() -> changes[0]++);
        assertTrue(wrapper.isItemVisibilityOverridden());
        visible[0] = false;
        // The platform provider notifies its listener here; the wrapper must pass that on exactly
        // once.
        provider.refreshVisibility();
        assertEquals(1, changes[0]);
        // The wrapper reads the provider's current answer, now false.
        assertFalse(wrapper.isProviderVisible());
    }
}
