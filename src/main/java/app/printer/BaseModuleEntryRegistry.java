/*
 * Gives ModuleRegistry's lookup tables the names ModuleEntryRegistry uses. Each constant holds the
 * same table object as its source field, so entries put through one name are seen through the
 * other.
 */
package app.printer;

import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * ModuleRegistry's tables under the names ModuleEntryRegistry writes them by.
 */
public abstract class BaseModuleEntryRegistry extends ModuleRegistry {
    /**
     * Bound once at class initialization: if ModuleRegistry later assigned a new table to one of
     * its fields, the name here would keep the old one.
     */
    protected static final SparseArray<Class> ENTRY_CLASS_MAP = activityClasses;
    protected static final SparseArray<Class> FRAGMENT_CLASS_MAP = screenClasses;
    protected static final SparseArray<String> FRAGMENT_KEY_MAP = activityClassNames;
    protected static final SparseArray<String> KEY_MAP = screenClassNames;
    /**
     * Lookups in these SparseIntArray tables give 0 for a missing key unless a default is passed.
     */
    protected static final SparseIntArray CURRENT_CONTAINER_TYPE_MAP = levelFlags;
    protected static final SparseIntArray TAB4_CURRENT_CONTAINER_TYPE_MAP = categoryIds;
    protected static final SparseIntArray CURRENT_TAB4_TYPE_MAP = tabCounts;
    protected static final SparseIntArray HEADER_IMAGE_MAP = titleResIds;
    protected static final SparseIntArray LIST_VIEW_ID_MAP = actionMenuIds;
    protected static final SparseIntArray VIEW_FLIPPER_ID_MAP = contextMenuIds;
    protected static final SparseIntArray LAYOUT_ID_MAP = fragmentIds;
    protected static final SparseIntArray LAYOUT2_ID_MAP = amazonFragmentIds;
    protected static final SparseIntArray BACKGROUND_COLOR_MAP = backgroundColorIds;
    protected static final SparseIntArray BACKGROUND_IMAGE_MAP = tabBackgroundColorIds;
    protected static final SparseIntArray LOAD_TYPE_MAP = rootFlagIds;
    protected static final SparseIntArray CURRENT_TAB_TYPE_MAP = placeholderIds;
    protected static final SparseIntArray GOOGLE_ANALYTICS_ID_MAP = analyticsScreenIds;
}
