/*
 * Copies resource ids from the generated R class into constant fields of four nested holders, one
 * per resource type: drawable, attr, layout and dimen. Callers read an id through a holder rather
 * than through R, and each value is set when its holder class initializes and then stays fixed.
 */
package app.printer;

/**
 * The toolkit's own resources, read from the generated R class: the tinted drawables, the
 * theme attributes that colour them, and the popup menu's layout and width.
 */
public final class AndroidResIds {

	/**
	 * Thirty drawable ids, each field named exactly as its R.drawable entry; removing a resource
	 * whose field is still here stops the build, since R no longer has that name.
	 */
	public static final class DrawableIds {
		/**
		 * The fields run in alphabetical order of name, which makes a missing or duplicate id easy
		 * to spot.
		 */
		public static final int abc_btn_check_material = R.drawable.abc_btn_check_material;
		public static final int abc_btn_radio_material = R.drawable.abc_btn_radio_material;
		public static final int abc_cab_background_internal_bg = R.drawable.abc_cab_background_internal_bg;
		public static final int abc_cab_background_top_material = R.drawable.abc_cab_background_top_material;
		public static final int abc_cab_background_top_mtrl_alpha = R.drawable.abc_cab_background_top_mtrl_alpha;
		public static final int abc_edit_text_material = R.drawable.abc_edit_text_material;
		public static final int abc_ic_ab_back_mtrl_am_alpha = R.drawable.abc_ic_ab_back_mtrl_am_alpha;
		public static final int abc_ic_clear_mtrl_alpha = R.drawable.abc_ic_clear_mtrl_alpha;
		public static final int abc_ic_commit_search_api_mtrl_alpha = R.drawable.abc_ic_commit_search_api_mtrl_alpha;
		public static final int abc_ic_go_search_api_mtrl_alpha = R.drawable.abc_ic_go_search_api_mtrl_alpha;
		public static final int abc_ic_menu_copy_mtrl_am_alpha = R.drawable.abc_ic_menu_copy_mtrl_am_alpha;
		public static final int abc_ic_menu_cut_mtrl_alpha = R.drawable.abc_ic_menu_cut_mtrl_alpha;
		public static final int abc_ic_menu_moreoverflow_mtrl_alpha = R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha;
		public static final int abc_ic_menu_paste_mtrl_am_alpha = R.drawable.abc_ic_menu_paste_mtrl_am_alpha;
		public static final int abc_ic_menu_selectall_mtrl_alpha = R.drawable.abc_ic_menu_selectall_mtrl_alpha;
		public static final int abc_ic_menu_share_mtrl_alpha = R.drawable.abc_ic_menu_share_mtrl_alpha;
		public static final int abc_ic_search_api_mtrl_alpha = R.drawable.abc_ic_search_api_mtrl_alpha;
		public static final int abc_ic_voice_search_api_mtrl_alpha = R.drawable.abc_ic_voice_search_api_mtrl_alpha;
		public static final int abc_list_divider_mtrl_alpha = R.drawable.abc_list_divider_mtrl_alpha;
		public static final int abc_menu_hardkey_panel_mtrl_mult = R.drawable.abc_menu_hardkey_panel_mtrl_mult;
		public static final int abc_popup_background_mtrl_mult = R.drawable.abc_popup_background_mtrl_mult;
		public static final int abc_spinner_mtrl_am_alpha = R.drawable.abc_spinner_mtrl_am_alpha;
		public static final int abc_switch_thumb_material = R.drawable.abc_switch_thumb_material;
		public static final int abc_switch_track_mtrl_alpha = R.drawable.abc_switch_track_mtrl_alpha;
		public static final int abc_tab_indicator_material = R.drawable.abc_tab_indicator_material;
		/**
		 * The text field backgrounds come in activated and default pairs, plain and search, with
		 * the search field's own drawable after them.
		 */
		public static final int abc_textfield_activated_mtrl_alpha = R.drawable.abc_textfield_activated_mtrl_alpha;
		public static final int abc_textfield_default_mtrl_alpha = R.drawable.abc_textfield_default_mtrl_alpha;
		public static final int abc_textfield_search_activated_mtrl_alpha = R.drawable.abc_textfield_search_activated_mtrl_alpha;
		public static final int abc_textfield_search_default_mtrl_alpha = R.drawable.abc_textfield_search_default_mtrl_alpha;
		public static final int abc_textfield_search_material = R.drawable.abc_textfield_search_material;
	}

	/**
	 * These are attribute ids, not values: the colour or style each one names must be resolved
	 * against a theme at run time.
	 */
	public static final class AttrIds {
		public static final int colorControlActivated = R.attr.colorControlActivated;
		public static final int colorControlNormal = R.attr.colorControlNormal;
		public static final int colorSwitchThumbNormal = R.attr.colorSwitchThumbNormal;
		public static final int popupMenuStyle = R.attr.popupMenuStyle;
	}

	public static final class LayoutIds {
		/**
		 * The only layout the holder exposes; it is passed to an inflater to build a view.
		 */
		public static final int abc_popup_menu_item_layout = R.layout.abc_popup_menu_item_layout;
	}

	public static final class DimenIds {
		/**
		 * This is an id, not a size: the width in pixels is read from resources at run time, for
		 * example with getDimensionPixelSize.
		 */
		public static final int abc_config_prefDialogWidth = R.dimen.abc_config_prefDialogWidth;
	}
}
