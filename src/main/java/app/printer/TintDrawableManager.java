/*
 * Loads drawable resources and tints the ones whose ids appear in fixed id lists with colors from
 * the current theme. getDrawable sends listed ids through a new manager and all others straight to
 * ContextDrawables. loadDrawable wraps some drawables in a TintedDrawable with a ColorStateList
 * built once per manager, reloads cab backgrounds through the manager's resources, and lets
 * setupDrawableTint set a PorterDuff color filter on the rest. Colors come from theme attributes
 * through resolveColor, which reuses one TypedValue per manager. The filters go into a static
 * cache shared by all managers.
 */
package app.printer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.Collection;

public class TintDrawableManager {

    private static final String LOG_TAG = TintDrawableManager.class.getSimpleName();
    /**
     * SRC_IN is the mode setupDrawableTint uses whenever a list does not choose MULTIPLY.
     */
    static final PorterDuff.Mode srcInMode = PorterDuff.Mode.SRC_IN;
    /**
     * Static, so a filter built by one manager is reused by every other manager for the same color
     * and mode key.
     */
    private static final ColorFilterCache colorFilterCache = new ColorFilterCache();

    /**
     * Drawables tinted through a color filter with the theme's colorControlNormal.
     */
    private static final int[] colorControlNormalIds = new int[] {
            AndroidResIds.DrawableIds.abc_ic_ab_back_mtrl_am_alpha,
            AndroidResIds.DrawableIds.abc_ic_go_search_api_mtrl_alpha,
            AndroidResIds.DrawableIds.abc_ic_search_api_mtrl_alpha,
            AndroidResIds.DrawableIds.abc_ic_commit_search_api_mtrl_alpha,
            AndroidResIds.DrawableIds.abc_ic_clear_mtrl_alpha,
            AndroidResIds.DrawableIds.abc_ic_menu_share_mtrl_alpha,
            AndroidResIds.DrawableIds.abc_ic_menu_copy_mtrl_am_alpha,
            AndroidResIds.DrawableIds.abc_ic_menu_cut_mtrl_alpha,
            AndroidResIds.DrawableIds.abc_ic_menu_selectall_mtrl_alpha,
            AndroidResIds.DrawableIds.abc_ic_menu_paste_mtrl_am_alpha,
            AndroidResIds.DrawableIds.abc_ic_menu_moreoverflow_mtrl_alpha,
            AndroidResIds.DrawableIds.abc_ic_voice_search_api_mtrl_alpha,
            AndroidResIds.DrawableIds.abc_textfield_search_default_mtrl_alpha,
            AndroidResIds.DrawableIds.abc_textfield_default_mtrl_alpha
    };
    /**
     * Drawables tinted through a color filter with colorControlActivated.
     */
    private static final int[] colorControlActivatedIds = new int[] {
            AndroidResIds.DrawableIds.abc_textfield_activated_mtrl_alpha,
            AndroidResIds.DrawableIds.abc_textfield_search_activated_mtrl_alpha,
            AndroidResIds.DrawableIds.abc_cab_background_top_mtrl_alpha
    };
    /**
     * Drawables multiplied with android:colorBackground.
     */
    private static final int[] colorBackgroundIds = new int[] {
            AndroidResIds.DrawableIds.abc_popup_background_mtrl_mult,
            AndroidResIds.DrawableIds.abc_cab_background_internal_bg,
            AndroidResIds.DrawableIds.abc_menu_hardkey_panel_mtrl_mult
    };
    /**
     * These get a TintedDrawable driven by the state-dependent control colors rather than a single
     * filter.
     */
    private static final int[] tintableIds = new int[] {
            AndroidResIds.DrawableIds.abc_edit_text_material,
            AndroidResIds.DrawableIds.abc_tab_indicator_material,
            AndroidResIds.DrawableIds.abc_textfield_search_material,
            AndroidResIds.DrawableIds.abc_spinner_mtrl_am_alpha,
            AndroidResIds.DrawableIds.abc_btn_check_material,
            AndroidResIds.DrawableIds.abc_btn_radio_material
    };
    /**
     * Loaded again through the manager's resources instead of being tinted here.
     */
    private static final int[] cabBackgroundIds = new int[] {
            AndroidResIds.DrawableIds.abc_cab_background_top_material
    };

    /**
     * Only ids found by isTintable cost a new manager, and since each call makes a fresh one, its
     * color state lists are not reused between calls. The switch track, switch thumb and list
     * divider ids are in none of the lists, so this method returns them untinted while
     * loadDrawable would tint them.
     */
    public static Drawable getDrawable(Context context, int resId) {
        return isTintable(resId) ?
            new TintDrawableManager(context).loadDrawable(resId) :
            ContextDrawables.getDrawable(context, resId);
    }

    /**
     * Copies each array into an ArrayList so Collection.contains can test the boxed id. It checks
     * the five lists in turn, stops at the first hit, and returns true only if one of them holds
     * resId.
     */
    private static boolean isTintable(int resId) {
        int[] ids = colorBackgroundIds;
        Collection<Integer> args = new ArrayList<Integer>(ids.length);
        for (int arg : ids) {
            args.add(arg);
        }
        boolean contains = args.contains(resId);
        if (!contains) {
            ids = colorControlNormalIds;
            args = new ArrayList<Integer>(ids.length);
            for (int arg : ids) {
                args.add(arg);
            }
            contains = args.contains(resId);
            if (!contains) {
                ids = colorControlActivatedIds;
                args = new ArrayList<Integer>(ids.length);
                for (int arg : ids) {
                    args.add(arg);
                }
                contains = args.contains(resId);
                if (!contains) {
                    ids = tintableIds;
                    args = new ArrayList<Integer>(ids.length);
                    for (int arg : ids) {
                        args.add(arg);
                    }
                    contains = args.contains(resId);
                    if (!contains) {
                        ids = cabBackgroundIds;
                        args = new ArrayList<Integer>(ids.length);
                        for (int arg : ids) {
                            args.add(arg);
                        }
                        contains = args.contains(resId);
                    }
                }
            }
        }
        return contains;
    }

    /**
     * Built lazily by the create methods and kept for as long as this manager lives.
     */
    private ColorStateList controlColorStates, switchThumbColorStates, switchTrackColorStates;
    private final Context context;
    private final Resources resources;
    private final TypedValue typedValue;

    public TintDrawableManager(Context context) {
        this.context = context;
        // The wrapped resources serve the cab background reload and string-typed theme colors.
        resources = new CachingResources(context.getResources(), this);
        // A scratch value that resolveColor and applyDisabledAlpha overwrite on every theme
        // lookup.
        typedValue = new TypedValue();
    }

    public final Drawable loadDrawable(int resId) {
        // A null drawable is returned as it is, untinted.
        Drawable drawable = ContextDrawables.getDrawable(context, resId);

        // Do not do the tint if the drawable is null
        if (drawable != null) {
            Collection<Integer> args = new ArrayList<Integer>(tintableIds.length);
            for (int arg : tintableIds) {
                args.add(arg);
            }
            // The order decides which tint wins: the tintable list first, then the switch track,
            // the switch thumb, the cab list, and finally setupDrawableTint for everything else.
            if (args.contains(resId)) {
                drawable = new TintedDrawable(drawable, createControlColorStates());
            } else if (resId == AndroidResIds.DrawableIds.abc_switch_track_mtrl_alpha) {
                drawable = new TintedDrawable(drawable, createSwitchTrackColorStates());
            } else if (resId == AndroidResIds.DrawableIds.abc_switch_thumb_material) {
                // MULTIPLY multiplies the thumb's own colors by the state color instead of
                // replacing them.
                drawable = new TintedDrawable(drawable, createSwitchThumbColorStates(), PorterDuff.Mode.MULTIPLY);
            } else {
                Collection<Integer> cabBackgroundsCollection = new ArrayList<Integer>(cabBackgroundIds.length);
                for (int arg : cabBackgroundIds) {
                    cabBackgroundsCollection.add(arg);
                }
                if (cabBackgroundsCollection.contains(resId)) {
                    // The drawable loaded above is dropped in favour of the one from the wrapped
                    // resources.
                    drawable = resources.getDrawable(resId);
                } else {
                    // Ids in no list pass through setupDrawableTint unchanged.
                    setupDrawableTint(resId, drawable);
                }
            }
        }
        return drawable;
    }

    final void setupDrawableTint(int resId, Drawable drawable) {
        // color holds a theme attribute id until resolveColor turns it into an ARGB value. An
        // alpha of -1 means the drawable's alpha is left as it is.
        PorterDuff.Mode mode = null;
        boolean colorAttrSet = false;
        int color = 0;
        int alpha = -1;

        Collection<Integer> colorControlIdList = new ArrayList<Integer>(colorControlNormalIds.length);
        for (int id : colorControlNormalIds) {
            colorControlIdList.add(id);
        }
        if (colorControlIdList.contains(resId)) {
            color = AndroidResIds.AttrIds.colorControlNormal;
            colorAttrSet = true;
        } else {
            colorControlIdList = new ArrayList<Integer>(colorControlActivatedIds.length);
            for (int id : colorControlActivatedIds) {
                colorControlIdList.add(id);
            }
            if (colorControlIdList.contains(resId)) {
                color = AndroidResIds.AttrIds.colorControlActivated;
                colorAttrSet = true;
            } else {
                colorControlIdList = new ArrayList<Integer>(colorBackgroundIds.length);
                for (int id : colorBackgroundIds) {
                    colorControlIdList.add(id);
                }
                if (colorControlIdList.contains(resId)) {
                    color = android.R.attr.colorBackground;
                    // Background drawables are multiplied with the theme background instead of
                    // taking its color outright.
                    mode = PorterDuff.Mode.MULTIPLY;
                    colorAttrSet = true;
                } else if (resId == AndroidResIds.DrawableIds.abc_list_divider_mtrl_alpha) {
                    color = android.R.attr.colorForeground;
                    // 0.16 × 255 = 40.8, which rounds to 41. It is applied after the filter and
                    // only for the list divider.
                    alpha = Math.round(0.16f * 255);
                    colorAttrSet = true;
                }
            }
        }

        if (colorAttrSet) {
            if (mode == null) {
                // SRC_IN paints the theme color only where the drawable has pixels, keeping its
                // shape and alpha.
                mode = srcInMode;
            }
            int intColor = resolveColor(color);
            // The key mixes color and mode: for example, color 0 gives 961 plus the mode's
            // hashCode. The int arithmetic wraps on overflow, so any ARGB value still yields a
            // key.
            PorterDuffColorFilter colorFilter = colorFilterCache.get((intColor+31)*31+mode.hashCode());
            if (colorFilter == null) {
                colorFilter = new PorterDuffColorFilter(intColor, mode);
                // The filter is stored under the same key, so later requests for this color and
                // mode reuse it.
                colorFilterCache.put((intColor+31)*31+mode.hashCode(), colorFilter);
            }
            drawable.setColorFilter(colorFilter);
            if (alpha != -1) {
                drawable.setAlpha(alpha);
            }
        }
    }

    /**
     * ColorStateList takes the first entry whose state set matches. So disabled is tested before
     * focused, activated, pressed, checked and selected, and the empty set at the end supplies the
     * normal color.
     */
    private ColorStateList createControlColorStates() {
        if (controlColorStates == null) {
            final int normal =  resolveColor(AndroidResIds.AttrIds.colorControlNormal);
            final int activated = resolveColor(AndroidResIds.AttrIds.colorControlActivated);
            int[][] states = new int[7][];
            int[] colors = new int[7];
            states[0] = new int[]{-android.R.attr.state_enabled};
            // The disabled color is colorControlNormal with its alpha scaled by the theme's
            // disabledAlpha.
            colors[0] = applyDisabledAlpha(AndroidResIds.AttrIds.colorControlNormal);
            states[1] = new int[]{android.R.attr.state_focused};
            colors[1] = activated;
            states[2] = new int[]{android.R.attr.state_activated};
            colors[2] = activated;
            states[3] = new int[]{android.R.attr.state_pressed};
            colors[3] = activated;
            states[4] = new int[]{android.R.attr.state_checked};
            colors[4] = activated;
            states[5] = new int[]{android.R.attr.state_selected};
            colors[5] = activated;
            states[6] = new int[0];
            colors[6] = normal;
            controlColorStates = new ColorStateList(states, colors);
        }
        return controlColorStates;
    }

    private ColorStateList createSwitchTrackColorStates() {
        if (switchTrackColorStates == null) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            states[0] = new int[]{-android.R.attr.state_enabled};
            final int disabledColor = resolveColor(android.R.attr.colorForeground);
            // Keeps the RGB bits and replaces alpha with 10% of the original. Because << binds
            // tighter than |, the rounded alpha moves into the top byte before the OR. For an
            // opaque color, 255 × 0.1 = 25.5 rounds to 26.
            colors[0] = (disabledColor
                    & 0x00FFFFFF) | Math.round(Color.alpha(disabledColor) * .1f) << 24;
            states[1] = new int[]{android.R.attr.state_checked};
            final int checkedColor = resolveColor(AndroidResIds.AttrIds.colorControlActivated);
            // Same scheme at 30%: an alpha of 255 gives round(76.5) = 77.
            colors[1] = (checkedColor
                    & 0x00FFFFFF) | Math.round(Color.alpha(checkedColor) * .3f) << 24;
            states[2] = new int[0];
            final int defaultColor = resolveColor(android.R.attr.colorForeground);
            // The unchecked track uses colorForeground at the same 30% alpha as the checked track.
            colors[2] = (defaultColor
                    & 0x00FFFFFF) | Math.round(Color.alpha(defaultColor) * .3f) << 24;
            switchTrackColorStates = new ColorStateList(states, colors);
        }
        return switchTrackColorStates;
    }

    private ColorStateList createSwitchThumbColorStates() {
        if (switchThumbColorStates == null) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            states[0] = new int[]{-android.R.attr.state_enabled};
            // The thumb is disabled in colorSwitchThumbNormal at disabled alpha, checked in
            // colorControlActivated, and otherwise plain colorSwitchThumbNormal.
            colors[0] = applyDisabledAlpha(AndroidResIds.AttrIds.colorSwitchThumbNormal);
            states[1] = new int[]{android.R.attr.state_checked};
            colors[1] = resolveColor(AndroidResIds.AttrIds.colorControlActivated);
            states[2] = new int[0];
            colors[2] = resolveColor(AndroidResIds.AttrIds.colorSwitchThumbNormal);
            switchThumbColorStates = new ColorStateList(states, colors);
        }
        return switchThumbColorStates;
    }

    private int resolveColor(int attr) {
        // resolveRefs is true, so references are followed. Integer-typed results, which include
        // color ints, are returned directly.
        if (context.getTheme().resolveAttribute(attr, typedValue, true)) {
            if (typedValue.type >= TypedValue.TYPE_FIRST_INT
                    && typedValue.type <= TypedValue.TYPE_LAST_INT) {
                return typedValue.data;
            } else if (typedValue.type == TypedValue.TYPE_STRING) {
                // A string-typed value is turned into a color by looking up its resourceId in the
                // wrapped resources.
                return resources.getColor(typedValue.resourceId);
            }
        }
        // Unresolved attributes and other types give 0, a fully transparent color.
        return 0;
    }

    private int applyDisabledAlpha(int attr) {
        context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, typedValue, true);
        // Read before resolveColor below, because that call reuses typedValue and overwrites the
        // disabledAlpha value. Example: a disabledAlpha of 0.5 on an opaque color gives alpha
        // round(127.5) = 128.
        float disabledAlpha = typedValue.getFloat();
        final int typedColor = resolveColor(attr);
        return (typedColor & 0x00FFFFFF) | Math.round(Color.alpha(typedColor) * disabledAlpha) << 24;
    }

    /**
     * A typed SimpleCache from the filter key to its PorterDuffColorFilter.
     */
    static final class ColorFilterCache extends SimpleCache<Integer, PorterDuffColorFilter> {
        public ColorFilterCache() {
        }
    }
}
