/*
 * Fills the lookup maps inherited from BaseModuleEntryRegistry, all keyed by module entry id. The
 * filling happens in a static initializer that runs once, when the class is first initialized and
 * after the superclass has been initialized. Two entries are registered in the class and key maps:
 * the functions menu and the About settings. Only the functions entry gets container, tab, list,
 * flipper, layout, color, image, load type and analytics values.
 */
package app.printer;

import com.ricohusa.hotspotprinting.R;

public final class ModuleEntryRegistry extends BaseModuleEntryRegistry {
    static {
        ENTRY_CLASS_MAP.put(R.id.module_entry_functions, PrinterMenuFragment2.class);
        ENTRY_CLASS_MAP.put(R.id.module_entry_setting_about, AboutSettingFragment.class);

        FRAGMENT_CLASS_MAP.put(R.id.module_entry_functions, PrinterMenuFragment2.class);
        FRAGMENT_CLASS_MAP.put(R.id.module_entry_setting_about, AboutSettingFragment.class);

        // The fragment key map and the plain key map both hold the fully qualified class name, so
        // the same string identifies the entry in either map.
        FRAGMENT_KEY_MAP.put(R.id.module_entry_functions, PrinterMenuFragment2.class.getName());
        FRAGMENT_KEY_MAP.put(R.id.module_entry_setting_about, AboutSettingFragment.class.getName());

        KEY_MAP.put(R.id.module_entry_functions, PrinterMenuFragment2.class.getName());
        KEY_MAP.put(R.id.module_entry_setting_about, AboutSettingFragment.class.getName());

        TAB4_CURRENT_CONTAINER_TYPE_MAP.put(R.id.module_entry_functions, 3);

        CURRENT_CONTAINER_TYPE_MAP.put(R.id.module_entry_functions, 0);

        CURRENT_TAB4_TYPE_MAP.put(R.id.module_entry_functions, 3);

        CURRENT_TAB_TYPE_MAP.put(R.id.module_entry_functions, 0);

        LIST_VIEW_ID_MAP.put(R.id.module_entry_functions, -1);

        VIEW_FLIPPER_ID_MAP.put(R.id.module_entry_functions, -1);

        LAYOUT_ID_MAP.put(R.id.module_entry_functions, R.layout.fragment_main_function_list);

        LAYOUT2_ID_MAP.put(R.id.module_entry_functions, R.layout.fragment_main_function_list);

        BACKGROUND_COLOR_MAP.put(R.id.module_entry_functions, R.color.mainscreen_background_color);

        BACKGROUND_IMAGE_MAP.put(R.id.module_entry_functions, -1);

        HEADER_IMAGE_MAP.put(R.id.module_entry_functions, 0);

        LOAD_TYPE_MAP.put(R.id.module_entry_functions, -1);

        GOOGLE_ANALYTICS_ID_MAP.put(R.id.module_entry_functions, R.string.ga_view_main_screen);
    }
}
