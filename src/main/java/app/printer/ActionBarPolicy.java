/*
 * Derives action bar layout values from app resources. Whether tabs are embedded in the bar
 * depends on the app's target SDK, and the bar height comes from the theme's action bar style,
 * capped when tabs are stacked.
 */
package app.printer;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;

public final class ActionBarPolicy {
    public Context context;
    public ActionBarPolicy(Context context) {
        this.context = context;
    }

    public final boolean shouldEmbedTabs() {
        // Apps targeting Jelly Bean or later read the current embed-tabs flag. Older targets read
        // the pre-Jelly Bean variant.
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            return context.getResources().getBoolean(R.bool.abc_action_bar_embed_tabs);
        } else {
            return context.getResources().getBoolean(R.bool.abc_action_bar_embed_tabs_pre_jb);
        }
    }

    public final int getActionBarHeight() {
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.ActionBar,
                R.attr.actionBarStyle, 0);
        int height = a.getLayoutDimension(R.styleable.ActionBar_height, 0);

        final Resources res = context.getResources();
        if (!shouldEmbedTabs()) {
            // Stacked tabs sit below the bar, so the height is capped. For example, a themed
            // height of 64 px with a 48 px cap gives 48.
            height = Math.min(height, res.getDimensionPixelSize(R.dimen.abc_action_bar_stacked_max_height));
        }
        a.recycle();
        return height;
    }

}
