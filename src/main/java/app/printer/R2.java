/*
 * Defines int constants, grouped into nested holder classes by kind (drawables, raw resources,
 * layouts, menus, a printer prompt, view ids, strings, colors, arrays and integers), so that other
 * code can write names such as R2.DrawableRes.about_logo instead of numbers. Every member is a
 * public static final int, and no class declares a method, constructor or mutable field, so there
 * is no call order and no instance to create. IdRes is the one group that does not hold literals:
 * each of its fields copies the field of the same name in R.id. Every other group writes its
 * values as decimal literals, and the ranges of those groups do not overlap. Within each literal
 * group, no two constants share a value.
 */
package app.printer;

/**
 * This static class contains references to resources used by the application.
 */
public final class R2 {

    /**
     * Drawable.
     */
    public static final class DrawableRes
    {
        /**
         * The values in DrawableRes are declared in strictly ascending order, from 2130837555 here
         * to 2130837734 at white_stroke_rectangle. Their order matches the alphabetical order of
         * the names, so a new entry placed by name should also fall in order by value. The
         * sequence is not dense, so no constant can be computed from another by adding an offset.
         */
        public static final int about_logo = 2130837555;
        /**
         * The value is one above about_logo (2130837555 to 2130837556). That closeness is a
         * property of the literals only: nothing in this class relates the two names.
         */
        public static final int attachment_bg_holo = 2130837556;
        public static final int button_background_selector = 2130837557;
        public static final int button_dark_background_with_shadow = 2130837558;
        public static final int button_light_background_with_shadow = 2130837559;
        /**
         * The two constants starting here (2130837560 and 2130837561) come just before the sign-in
         * button families. They are separate values, not aliases of any sign-in entry.
         */
        public static final int common_full_open_on_phone = 2130837560;
        public static final int common_ic_googleplayservices = 2130837561;
        /**
         * The icon family runs from 2130837562 to 2130837573, twelve constants. Besides the
         * normal, focus, pressed, disabled and disabled_focus forms for dark and light, it has
         * bare dark and light entries. Those bare entries are distinct values:
         * common_signin_btn_icon_dark is 2130837562, while common_signin_btn_icon_normal_dark is
         * 2130837570.
         */
        public static final int common_signin_btn_icon_dark = 2130837562;
        public static final int common_signin_btn_icon_disabled_dark = 2130837563;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837564;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837565;
        public static final int common_signin_btn_icon_disabled_light = 2130837566;
        public static final int common_signin_btn_icon_focus_dark = 2130837567;
        public static final int common_signin_btn_icon_focus_light = 2130837568;
        public static final int common_signin_btn_icon_light = 2130837569;
        public static final int common_signin_btn_icon_normal_dark = 2130837570;
        public static final int common_signin_btn_icon_normal_light = 2130837571;
        public static final int common_signin_btn_icon_pressed_dark = 2130837572;
        public static final int common_signin_btn_icon_pressed_light = 2130837573;
        /**
         * The text family mirrors the icon family at 2130837574 to 2130837585. ColorRes declares
         * fields with the same names, common_signin_btn_text_dark and
         * common_signin_btn_text_light, holding other values (2131296422 and 2131296423). Only the
         * class qualifier decides which one a reference gets.
         */
        public static final int common_signin_btn_text_dark = 2130837574;
        public static final int common_signin_btn_text_disabled_dark = 2130837575;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837576;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837577;
        public static final int common_signin_btn_text_disabled_light = 2130837578;
        public static final int common_signin_btn_text_focus_dark = 2130837579;
        public static final int common_signin_btn_text_focus_light = 2130837580;
        public static final int common_signin_btn_text_light = 2130837581;
        public static final int common_signin_btn_text_normal_dark = 2130837582;
        public static final int common_signin_btn_text_normal_light = 2130837583;
        public static final int common_signin_btn_text_pressed_dark = 2130837584;
        public static final int common_signin_btn_text_pressed_light = 2130837585;
        /**
         * The close and open forms are adjacent values (2130837586 and 2130837587). Switching
         * between them means naming the other field, not adding one.
         */
        public static final int expander_close_holo_light = 2130837586;
        public static final int expander_open_holo_light = 2130837587;
        /**
         * These names end in _l. IdRes has a file_icon field (and file_name, file_size) whose
         * value comes from R.id, so DrawableRes.file_icon_l and IdRes.file_icon are unrelated
         * constants.
         */
        public static final int file_icon_l = 2130837588;
        public static final int folder_icon_l = 2130837589;
        public static final int gradient_splash_screen_backgroud = 2130837590;
        public static final int grid_borders = 2130837591;
        public static final int header_convo_view_sender_bg_holo = 2130837592;
        public static final int horizontal_gradient_shape = 2130837593;

        // Action
        public static final int ic_action_accept = 2130837594;
        /**
         * Suffix variants are separate fields with consecutive values: ic_action_accept is
         * 2130837594, ic_action_accept_d is 2130837595 and ic_action_accept_l is 2130837596. Code
         * that changes variant has to reference a different field.
         */
        public static final int ic_action_accept_d = 2130837595;
        public static final int ic_action_accept_l = 2130837596;
        public static final int ic_action_accounts = 2130837597;
        public static final int ic_action_add_contact = 2130837598;
        public static final int ic_action_attachment = 2130837599;
        /**
         * ic_action_back (2130837600) and ic_action_back_d (2130837601) follow the same pattern as
         * accept. The same holds for forward at 2130837611 and 2130837612.
         */
        public static final int ic_action_back = 2130837600;
        public static final int ic_action_back_d = 2130837601;
        public static final int ic_action_bluetooth = 2130837602;
        public static final int ic_action_bluetooth_connected = 2130837603;
        public static final int ic_action_cancel = 2130837604;
        public static final int ic_action_cancel_l_h = 2130837605;
        public static final int ic_action_cloud = 2130837606;
        public static final int ic_action_collection = 2130837607;
        public static final int ic_action_discard = 2130837608;
        public static final int ic_action_discard_l = 2130837609;
        public static final int ic_action_edit = 2130837610;
        public static final int ic_action_forward = 2130837611;
        public static final int ic_action_forward_d = 2130837612;
        /**
         * Four forms share the important prefix, at 2130837613 to 2130837616.
         * ic_action_not_important, declared further down at 2130837624, sorts after
         * ic_action_new_dark, so it sits apart from them.
         */
        public static final int ic_action_important = 2130837613;
        public static final int ic_action_important_f_h = 2130837614;
        public static final int ic_action_important_l = 2130837615;
        public static final int ic_action_important_l_h = 2130837616;
        public static final int ic_action_ios_refresh = 2130837617;
        public static final int ic_action_location_found = 2130837618;
        public static final int ic_action_location_off = 2130837619;
        public static final int ic_action_location_searching = 2130837620;
        public static final int ic_action_make_available_offline = 2130837621;
        /**
         * ic_action_new (2130837622) and ic_action_new_dark (2130837623) are two fields. The
         * suffix here is spelled out, unlike the _d suffix used elsewhere in this block.
         */
        public static final int ic_action_new = 2130837622;
        public static final int ic_action_new_dark = 2130837623;
        public static final int ic_action_not_important = 2130837624;
        public static final int ic_action_overflow = 2130837625;
        public static final int ic_action_person = 2130837626;
        public static final int ic_action_place = 2130837627;
        /**
         * The print icon and its _d form are 2130837628 and 2130837629. DrawableRes also has
         * multiple_states_print_button at 2130837728, a separate constant.
         */
        public static final int ic_action_print = 2130837628;
        public static final int ic_action_print_d = 2130837629;
        public static final int ic_action_refresh = 2130837630;
        public static final int ic_action_remove_contact = 2130837631;
        public static final int ic_action_remove_person = 2130837632;
        public static final int ic_action_scan_qr = 2130837633;
        public static final int ic_action_search = 2130837634;
        public static final int ic_action_settings = 2130837635;
        public static final int ic_action_upload = 2130837636;
        /**
         * The values jump here from 2130837636 (ic_action_upload) to 2130837645, a step of 9
         * rather than 1. This is one of the places where the literal sequence is not dense.
         */
        public static final int ic_drawer = 2130837645;
        /**
         * Four ic_email_* constants run from 2130837646 to 2130837649, followed by two ic_image_*
         * constants at 2130837650 and 2130837651.
         */
        public static final int ic_email_gmail = 2130837646;
        public static final int ic_email_icloud = 2130837647;
        public static final int ic_email_outlook = 2130837648;
        public static final int ic_email_yahoo = 2130837649;
        public static final int ic_image_facebook = 2130837650;
        public static final int ic_image_gallery = 2130837651;

        // iOS
        public static final int ic_ios_about = 2130837652;
        /**
         * The ic_ios_* block runs without a break from 2130837652 (ic_ios_about) to 2130837712
         * (ic_ios_webjob), 61 constants in all.
         */
        public static final int ic_ios_banner_alert = 2130837653;
        /**
         * The four banner forms are consecutive, 2130837653 to 2130837656, and are ordered by
         * name: alert, failure, notify, success.
         */
        public static final int ic_ios_banner_failure = 2130837654;
        public static final int ic_ios_banner_notify = 2130837655;
        public static final int ic_ios_banner_success = 2130837656;
        public static final int ic_ios_coverpage = 2130837657;
        public static final int ic_ios_current_location = 2130837658;
        public static final int ic_ios_diagnostics = 2130837659;
        public static final int ic_ios_duplex = 2130837660;
        public static final int ic_ios_email = 2130837661;
        /**
         * The button and job forms are paired by name but not by adjacent value. For example,
         * ic_ios_email_button is 2130837662 and ic_ios_emailjob is 2130837663, while
         * ic_ios_file_button is 2130837664 and ic_ios_filejob is 2130837665.
         */
        public static final int ic_ios_email_button = 2130837662;
        public static final int ic_ios_emailjob = 2130837663;
        public static final int ic_ios_file_button = 2130837664;
        public static final int ic_ios_filejob = 2130837665;
        public static final int ic_ios_globe = 2130837666;
        public static final int ic_ios_info = 2130837667;
        public static final int ic_ios_ink = 2130837668;
        /**
         * The three job outcome icons are consecutive: caution 2130837669, fail 2130837670,
         * success 2130837671.
         */
        public static final int ic_ios_job_caution = 2130837669;
        public static final int ic_ios_job_fail = 2130837670;
        public static final int ic_ios_job_success = 2130837671;
        public static final int ic_ios_key = 2130837672;
        /**
         * Plain and _on forms are separate adjacent values: ic_ios_key is 2130837672 and
         * ic_ios_key_on is 2130837673. The list icon has three forms in name order, plain
         * 2130837676, _off 2130837677 and _on 2130837678, so off sits between plain and on.
         */
        public static final int ic_ios_key_on = 2130837673;
        public static final int ic_ios_keypad = 2130837674;
        public static final int ic_ios_limit = 2130837675;
        public static final int ic_ios_list = 2130837676;
        public static final int ic_ios_list_off = 2130837677;
        public static final int ic_ios_list_on = 2130837678;
        public static final int ic_ios_lock = 2130837679;
        /**
         * ic_ios_lock (2130837679) and ic_ios_lock_d (2130837680) are distinct. So are
         * ic_ios_nav_logo (2130837684) and ic_ios_nav_logo_w (2130837685).
         */
        public static final int ic_ios_lock_d = 2130837680;
        public static final int ic_ios_map = 2130837681;
        public static final int ic_ios_map_on = 2130837682;
        public static final int ic_ios_money = 2130837683;
        public static final int ic_ios_nav_logo = 2130837684;
        public static final int ic_ios_nav_logo_w = 2130837685;
        public static final int ic_ios_network = 2130837686;
        public static final int ic_ios_network_on = 2130837687;
        public static final int ic_ios_photo_button = 2130837688;
        public static final int ic_ios_photojob = 2130837689;
        public static final int ic_ios_printer = 2130837690;
        public static final int ic_ios_printer_info = 2130837691;
        public static final int ic_ios_printer_pin = 2130837692;
        public static final int ic_ios_qrcode = 2130837693;
        public static final int ic_ios_question_mark = 2130837694;
        /**
         * The question mark, search, star and network icons each have an _on field one or more
         * above the plain one. ic_ios_search_light (2130837698) lies between ic_ios_search
         * (2130837697) and ic_ios_search_on (2130837699).
         */
        public static final int ic_ios_question_mark_on = 2130837695;
        public static final int ic_ios_ruler = 2130837696;
        public static final int ic_ios_search = 2130837697;
        public static final int ic_ios_search_light = 2130837698;
        public static final int ic_ios_search_on = 2130837699;
        public static final int ic_ios_service = 2130837700;
        /**
         * ic_ios_service (2130837700), ic_ios_service_default (2130837701) and ic_ios_services
         * (2130837702) are three distinct fields. The same split exists for user: 2130837708,
         * 2130837709 and ic_ios_users at 2130837710.
         */
        public static final int ic_ios_service_default = 2130837701;
        public static final int ic_ios_services = 2130837702;
        public static final int ic_ios_star = 2130837703;
        public static final int ic_ios_star_on = 2130837704;
        /**
         * The torch forms auto, off and on are consecutive, 2130837705 to 2130837707. StringRes
         * has preferences_front_light_auto/off/on at other values, and nothing here links the two
         * triples.
         */
        public static final int ic_ios_torch_auto = 2130837705;
        public static final int ic_ios_torch_off = 2130837706;
        public static final int ic_ios_torch_on = 2130837707;
        public static final int ic_ios_user = 2130837708;
        public static final int ic_ios_user_default = 2130837709;
        public static final int ic_ios_users = 2130837710;
        public static final int ic_ios_web_button = 2130837711;
        public static final int ic_ios_webjob = 2130837712;
        /**
         * ic_launcher (2130837713) is the first value after the 61-entry ic_ios_* block ends at
         * 2130837712.
         */
        public static final int ic_launcher = 2130837713;
        /**
         * Four size forms occupy 2130837714 to 2130837717, in name order medium, small, standard,
         * tall.
         */
        public static final int ic_plusone_medium_off_client = 2130837714;
        public static final int ic_plusone_small_off_client = 2130837715;
        public static final int ic_plusone_standard_off_client = 2130837716;
        public static final int ic_plusone_tall_off_client = 2130837717;
        public static final int ic_transparent_pin = 2130837718;
        public static final int ios_release_station_info = 2130837719;
        /**
         * The three main_entry_*_background_shape constants are consecutive (2130837720 to
         * 2130837722) and are ordered by name.
         */
        public static final int main_entry_print_job_history_background_shape = 2130837720;
        public static final int main_entry_print_source_background_shape = 2130837721;
        public static final int main_entry_printer_info_background_shape = 2130837722;
        public static final int mainscreen_button_background_with_shadow = 2130837723;
        /**
         * The multiple_states_* constants are 2130837724, 2130837725, 2130837727, 2130837728 and
         * 2130837729.
         */
        public static final int multiple_states_back_button = 2130837724;
        public static final int multiple_states_bookmark_button = 2130837725;
        /**
         * The value steps by 2 here, from 2130837725 (bookmark) to 2130837727 (forward). Adding
         * one to the bookmark constant does not give forward.
         */
        public static final int multiple_states_forward_button = 2130837727;
        public static final int multiple_states_print_button = 2130837728;
        public static final int multiple_states_save_button = 2130837729;
        public static final int previewscreen_pagelabel_background = 2130837730;
        public static final int round_corner_gray_button = 2130837731;
        public static final int round_corner_white_background_shape = 2130837732;
        /**
         * white_background_with_shadow (2130837733) and white_stroke_rectangle (2130837734) end
         * DrawableRes. Any new name that sorts after them would follow 2130837734 if the
         * alphabetical pattern is kept.
         */
        public static final int white_background_with_shadow = 2130837733;
        public static final int white_stroke_rectangle = 2130837734;
    }

    /**
     * Raw resources.
     */
    public static final class RawRes {
        /**
         * RawRes has only these two members, 2131099648 and 2131099649. Both lie outside every
         * other group's range, so neither value can be mistaken for a DrawableRes or LayoutRes
         * value.
         */
        public static final int beep = 2131099648;
        public static final int gtm_analytics = 2131099649;
    }

    /**
     * Layouts.
     */
    public static final class LayoutRes {
        // Generic
        public static final int actionbar_indeterminate_progress = 2130903064;
        /**
         * In LayoutRes, declaration order does not follow value order.
         * actionbar_indeterminate_progress is 2130903064 and this field is 2130903065, while
         * actionbar_centered_logo, declared after them, is 2130903063, the smallest value in
         * LayoutRes.
         */
        public static final int actionbar_web_address_bar = 2130903065;
        public static final int actionbar_centered_logo = 2130903063;

        /**
         * activity_main_entrance_with_drawer (2130903135) is declared before
         * activity_main_entrance_no_drawer (2130903134), though its value is one higher. Together
         * with module_printer_selector_tab (2130903136), these are the largest LayoutRes values.
         */
        public static final int activity_main_entrance_with_drawer = 2130903135;
        public static final int activity_main_entrance_no_drawer = 2130903134;
        /**
         * Drawer and pane options combine into four separate layouts at consecutive values.
         * no_drawer_onepane is 2130903066, no_drawer_twopane 2130903067, with_drawer_onepane
         * 2130903068 and with_drawer_twopane 2130903069. Because no value is computed from the two
         * options, each combination must name its own field.
         */
        public static final int activity_main_no_drawer_onepane = 2130903066;
        public static final int activity_main_no_drawer_twopane = 2130903067;
        public static final int activity_main_with_drawer_onepane = 2130903068;
        public static final int activity_main_with_drawer_twopane = 2130903069;

        /**
         * activity_splash (2130903070) follows the four activity_main_* layouts. It comes before
         * capture (2130903071) and drawer_list_item (2130903072).
         */
        public static final int activity_splash = 2130903070;

        public static final int capture = 2130903071;
        /**
         * drawer_list_item is a LayoutRes literal. IdRes has drawer_list_item_name,
         * drawer_list_item_icon and drawer_layout, whose values come from R.id instead.
         */
        public static final int drawer_list_item = 2130903072;

        // Generic Activity Layouts
        public static final int fragment_account_detail = 2130903073;
        /**
         * The fragment_* layouts run from fragment_account_detail at 2130903073 to
         * fragment_web_browser at 2130903101, in alphabetical order of name.
         */
        public static final int fragment_account_list = 2130903074;
        public static final int fragment_broadcast_printer = 2130903075;
        public static final int fragment_general_list = 2130903076;
        public static final int fragment_general_list_with_tab = 2130903077;
        public static final int fragment_local_drive_browser = 2130903078;
        /**
         * The value jumps by 2 here, from fragment_local_drive_browser (2130903078) to
         * fragment_nearby_printer (2130903080).
         */
        public static final int fragment_nearby_printer = 2130903080;
        public static final int fragment_nearby_printer_maprequest = 2130903081;
        public static final int fragment_print_job_accounting = 2130903082;

        /**
         * The accounting layout has a separate twopane field, one above it (2130903082 and
         * 2130903083). The print setting layouts follow the same pattern at 2130903087 and
         * 2130903088.
         */
        public static final int fragment_print_job_accounting_twopane = 2130903083;

        public static final int fragment_print_job_detail = 2130903084;
        public static final int fragment_print_preview_image = 2130903085;
        /**
         * fragment_print_preview_image (2130903085) and fragment_print_preview_twopane
         * (2130903086) are the two preview layouts in this class.
         */
        public static final int fragment_print_preview_twopane = 2130903086;

        public static final int fragment_print_setting = 2130903087;
        public static final int fragment_print_setting_twopane = 2130903088;

        /**
         * Five printer-detail layouts take consecutive values. Plain is 2130903089, then _large
         * 2130903090, _mapquest 2130903091, _no_map 2130903092 and _relative 2130903093. Each is a
         * separate choice; none is derived from another.
         */
        public static final int fragment_printer_detail = 2130903089;
        public static final int fragment_printer_detail_large = 2130903090;
        public static final int fragment_printer_detail_mapquest = 2130903091;
        public static final int fragment_printer_detail_no_map = 2130903092;
        public static final int fragment_printer_detail_relative = 2130903093;

        public static final int fragment_printer_triage = 2130903094;
        public static final int fragment_release_info = 2130903095;
        public static final int fragment_search_printer = 2130903096;
        public static final int fragment_service_detail = 2130903097;
        public static final int fragment_setting_about = 2130903098;
        public static final int fragment_setting_diagnostics = 2130903099;
        public static final int fragment_settings = 2130903100;
        public static final int fragment_web_browser = 2130903101;

        // Generic ListItem Layouts
        public static final int list_item_broadcast_service_info = 2130903102;
        /**
         * The list_item_* layouts run from 2130903102 (list_item_broadcast_service_info, declared
         * just above) to 2130903113 (list_item_user_account). That is twelve contiguous values.
         */
        public static final int list_item_data_source = 2130903103;
        public static final int list_item_document_source = 2130903104;
        public static final int list_item_file_browser = 2130903105;
        public static final int list_item_print_info_header = 2130903106;
        public static final int list_item_print_job_info = 2130903107;
        public static final int list_item_print_job_notification = 2130903108;
        public static final int list_item_printer_footview = 2130903109;
        public static final int list_item_printer_info = 2130903110;
        public static final int list_item_service_info = 2130903111;
        public static final int list_item_service_map_account = 2130903112;
        public static final int list_item_user_account = 2130903113;

        /**
         * The module_* layouts run from 2130903114 to 2130903130, apart from
         * module_printer_selector_tab, which is 2130903136.
         */
        public static final int module_amazon_map = 2130903114;
        public static final int module_ok_cancel_buttons = 2130903115;
        public static final int module_print_setting_advanced = 2130903116;
        /**
         * Four address-module forms take 2130903117 to 2130903120. Plain, _mapquest, _no_map and
         * _wo_map are all distinct values.
         */
        public static final int module_printer_detail_address = 2130903117;
        public static final int module_printer_detail_address_mapquest = 2130903118;
        public static final int module_printer_detail_address_no_map = 2130903119;
        public static final int module_printer_detail_address_wo_map = 2130903120;
        /**
         * The brief, hours, location and property modules are consecutive, 2130903121 to
         * 2130903124, followed by module_printer_information at 2130903125.
         */
        public static final int module_printer_detail_brief = 2130903121;
        public static final int module_printer_detail_hours = 2130903122;
        public static final int module_printer_detail_location = 2130903123;
        public static final int module_printer_detail_property = 2130903124;
        public static final int module_printer_information = 2130903125;

        /**
         * The selector layouts are declared out of value order. module_printer_selector is
         * 2130903126, _for_main 2130903128 and _tab 2130903136, while _core is 2130903127,
         * _tab_horizontal 2130903129 and _tab_vertical 2130903130. Read each value from its own
         * line.
         */
        public static final int module_printer_selector = 2130903126;
        public static final int module_printer_selector_for_main = 2130903128;
        public static final int module_printer_selector_tab = 2130903136;

        /**
         * _core is declared after _tab, but its value (2130903127) lies between
         * module_printer_selector (2130903126) and _for_main (2130903128).
         */
        public static final int module_printer_selector_core = 2130903127;
        public static final int module_printer_selector_tab_horizontal = 2130903129;
        public static final int module_printer_selector_tab_vertical = 2130903130;
    }

    /**
     * Menus.
     */
    public static final class MenuRes {
        /**
         * MenuRes holds 31 constants with no breaks in value, from 2131755008 to 2131755038. The
         * values follow the alphabetical order of the names, and the blank lines in the source do
         * not mark any break in the values.
         */
        public static final int account_info_actions = 2131755008;

        public static final int account_list_actions = 2131755009;
        /**
         * List menus and their context menus are separate, adjacent constants.
         * account_list_actions is 2131755009 and account_list_context_actions is 2131755010. The
         * same holds for print_job_list (2131755020 and 2131755021) and service_list (2131755034
         * and 2131755035).
         */
        public static final int account_list_context_actions = 2131755010;
        public static final int document_browser_actions = 2131755011;
        public static final int email_detail_actions = 2131755012;
        public static final int email_folder_list_actions = 2131755013;
        public static final int email_message_list_actions = 2131755014;
        public static final int generic_edit_actions = 2131755015;
        public static final int local_drive_browser_menu = 2131755016;
        public static final int main_entry_actions = 2131755017;
        public static final int network_printer_list_context_actions = 2131755018;
        /**
         * print_job_detail_actions (2131755019) and print_job_list_actions (2131755020) are
         * adjacent by value but distinct. A detail menu cannot stand in for the list menu.
         */
        public static final int print_job_detail_actions = 2131755019;

        public static final int print_job_list_actions = 2131755020;
        public static final int print_job_list_context_actions = 2131755021;
        public static final int print_preview_actions = 2131755022;

        public static final int printer_detail_actions = 2131755023;

        /**
         * printer_detail_actions (2131755023) and printer_detail_local_actions (2131755024) are
         * two menus with different values.
         */
        public static final int printer_detail_local_actions = 2131755024;
        /**
         * The per-tab printer menus are enterprise 2131755025, nearby 2131755026, network
         * 2131755027, saved 2131755029 and search 2131755030. printer_release_info_actions
         * (2131755028) lies between network and saved.
         */
        public static final int printer_enterprise_tab_actions = 2131755025;
        public static final int printer_nearby_tab_actions = 2131755026;
        public static final int printer_network_tab_actions = 2131755027;
        public static final int printer_release_info_actions = 2131755028;
        public static final int printer_saved_tab_actions = 2131755029;
        public static final int printer_search_tab_actions = 2131755030;
        public static final int saved_printer_list_context_actions = 2131755031;
        public static final int service_info_actions = 2131755032;

        /**
         * service_info_actions (2131755032) and service_info_detail_actions (2131755033) are
         * different menus.
         */
        public static final int service_info_detail_actions = 2131755033;
        public static final int service_list_actions = 2131755034;
        public static final int service_list_context_actions = 2131755035;
        public static final int service_pick_actions = 2131755036;
        /**
         * single_edit_actions (2131755037) and generic_edit_actions (2131755015) are unrelated
         * values. user_authorization_actions (2131755038) is the highest MenuRes value.
         */
        public static final int single_edit_actions = 2131755037;
        public static final int user_authorization_actions = 2131755038;
    }

    /**
     * PrinterPrompt.
     */
    public static final class PrinterPromptRes {
        // Printer prompt
        public static final int label_printer_list_selection_prompt = 2131558400;
    }

    /**
     * Id.
     */
    public static final class IdRes {
        // list
        public static final int action_update_list = R.id.action_update_list;
        /**
         * Every IdRes field takes its value from the field of the same name in R.id, so the number
         * is kept there and this class only repeats it. Each initializer names the R.id field
         * exactly as spelled here. Renaming or removing that field makes R2 fail to compile, and
         * renaming one here without the other breaks the match.
         */
        public static final int action_update_single = R.id.action_update_single;

        // Action bar
        public static final int action_generic_back = R.id.action_generic_back;
        /**
         * Three more action_generic_* ids are declared further down, just after
         * FavouritePopupContactSelectorHeader: accept, set_default and unset_default. A search for
         * the full set has to cover both places.
         */
        public static final int action_generic_bookmark = R.id.action_generic_bookmark;
        public static final int action_generic_cancel = R.id.action_generic_cancel;
        public static final int action_generic_collection = R.id.action_generic_collection;
        public static final int action_generic_discard = R.id.action_generic_discard;
        public static final int action_generic_edit = R.id.action_generic_edit;
        public static final int action_generic_forward = R.id.action_generic_forward;
        public static final int action_generic_link = R.id.action_generic_link;
        public static final int action_generic_lock = R.id.action_generic_lock;
        public static final int action_generic_new = R.id.action_generic_new;
        public static final int action_generic_op_on_contact = R.id.action_generic_op_on_contact;
        public static final int action_generic_op_on_database = R.id.action_generic_op_on_database;
        public static final int action_generic_print = R.id.action_generic_print;
        public static final int action_generic_save = R.id.action_generic_save;
        /**
         * action_generic_save and action_generic_save_to_database are distinct ids, each copied
         * from its own R.id field.
         */
        public static final int action_generic_save_to_database = R.id.action_generic_save_to_database;
        public static final int action_generic_search = R.id.action_generic_search;
        public static final int action_generic_send = R.id.action_generic_send;
        public static final int action_generic_settings = R.id.action_generic_settings;
        public static final int action_generic_switch_account = R.id.action_generic_switch_account;
        public static final int action_generic_update = R.id.action_generic_update;
        /**
         * The NFC and QR search ids sit with the action bar ids. IdRes also has
         * module_entry_nfc_code_scan and module_entry_qr_code_scan in the entry-module block,
         * which are separate fields.
         */
        public static final int action_nfc_code_search = R.id.action_nfc_code_search;
        public static final int action_qr_code_search = R.id.action_qr_code_search;

        // Settings
        public static final int settings_entry_accounts = R.id.settings_entry_accounts;
        /**
         * The four settings_entry_* ids repeat R.id fields with the same names. IdRes also has a
         * module_entry_settings field, which is a different id.
         */
        public static final int settings_entry_diagnostics = R.id.settings_entry_diagnostics;
        public static final int settings_entry_general = R.id.settings_entry_general;
        public static final int settings_entry_private_service = R.id.settings_entry_private_service;

        // Generic
        public static final int file_icon = R.id.file_icon;
        /**
         * file_icon, file_name and file_size copy R.id fields. They are not tied to
         * DrawableRes.file_icon_l, which is a literal.
         */
        public static final int file_name = R.id.file_name;
        public static final int file_size = R.id.file_size;

        // Main
        public static final int activity_main_fragment_container = R.id.activity_main_fragment_container;
        /**
         * The main and aux fragment container ids and the separator between them are three
         * distinct R.id values.
         */
        public static final int activity_fragment_separator = R.id.activity_fragment_separator;
        public static final int activity_aux_fragment_container = R.id.activity_aux_fragment_container;
        /**
         * The QR scan preview, viewfinder, status and light-button ids are grouped under the Main
         * heading, though their names carry an activity_qrcode_scan_ prefix.
         */
        public static final int activity_qrcode_scan_preview_view = R.id.activity_qrcode_scan_preview_view;
        public static final int activity_qrcode_scan_viewfinder_view = R.id.activity_qrcode_scan_viewfinder_view;
        public static final int activity_qrcode_scan_status_view = R.id.activity_qrcode_scan_status_view;
        public static final int activity_qrcode_scan_light_imagebutton = R.id.activity_qrcode_scan_light_imagebutton;
        public static final int activity_splash_image_logo = R.id.activity_splash_image_logo;

        /**
         * activity_main_navigation_drawer and drawer_layout are separate ids. So are
         * drawer_list_item_name and drawer_list_item_icon, which share their stem with
         * LayoutRes.drawer_list_item.
         */
        public static final int activity_main_navigation_drawer = R.id.activity_main_navigation_drawer;
        public static final int drawer_list_item_name = R.id.drawer_list_item_name;
        public static final int drawer_list_item_icon = R.id.drawer_list_item_icon;
        public static final int drawer_layout = R.id.drawer_layout;
        // Generic List
        public static final int fragment_general_list_tab = R.id.fragment_general_list_tab;

        // Document Browser
        public static final int fragment_document_browser_search_bar_layout = R.id.fragment_document_browser_search_bar_layout;
        /**
         * Each bar pairs a *_layout id with a field id. The layout ids use the prefix
         * fragment_document_browser_, while the field ids use fragment_local_drive_browser_. Both
         * prefixes are kept exactly as R.id names them.
         */
        public static final int fragment_local_drive_browser_keyword_edittext = R.id.fragment_local_drive_browser_keyword_edittext;
        public static final int fragment_document_browser_location_bar_layout = R.id.fragment_document_browser_location_bar_layout;
        public static final int fragment_local_drive_browser_location_text = R.id.fragment_local_drive_browser_location_text;

        // Broadcast
        public static final int fragment_broadcast_printer_tab = R.id.fragment_broadcast_printer_tab;
        /**
         * The broadcast tab and service list ids are copied from R.id like every other IdRes
         * field.
         */
        public static final int fragment_broadcast_printer_service_list = R.id.fragment_broadcast_printer_service_list;

        // Location
        public static final int fragment_location_printer_tab = R.id.fragment_location_printer_tab;
        /**
         * This block mixes two prefixes, fragment_location_printer_ and fragment_nearby_printer_.
         * fragment_nearby_printer_mapview and fragment_nearby_printer_map_container are separate
         * ids, and IdRes has its own mapview field further down.
         */
        public static final int fragment_nearby_printer_mapview = R.id.fragment_nearby_printer_mapview;
        public static final int fragment_nearby_printer_map_container = R.id.fragment_nearby_printer_map_container;
        public static final int fragment_location_printer_keyword_edit = R.id.fragment_location_printer_keyword_edit;
        public static final int fragment_location_printer_home_imagebutton = R.id.fragment_location_printer_home_imagebutton;
        public static final int fragment_location_printer_list_imagebutton = R.id.fragment_location_printer_list_imagebutton;
        public static final int fragment_location_printer_search_here_button = R.id.fragment_location_printer_search_here_button;

        // Search
        public static final int fragment_search_printer_keyword_edit = R.id.fragment_search_printer_keyword_edit;
        /**
         * The search keyword edit and the search tab ids are two fields. IdRes also has
         * module_printer_selector_search_tab, a different id.
         */
        public static final int fragment_search_printer_search_tab = R.id.fragment_search_printer_search_tab;

        // Release info
        public static final int fragment_release_printer_info_tab = R.id.fragment_release_printer_info_tab;

        // Print Accounting
        public static final int fragment_print_job_accounting_button_group = R.id.fragment_print_job_accounting_button_group;

        /**
         * The accounting inputs come as group, label and edit triples for network_login,
         * computer_name, email_address, client_uid and metadata. In each triple the group, label
         * and edit ids are three separate R.id fields.
         */
        public static final int fragment_print_job_accounting_network_login_group = R.id.fragment_print_job_accounting_network_login_group;
        public static final int fragment_print_job_accounting_network_login_label = R.id.fragment_print_job_accounting_network_login_label;
        public static final int fragment_print_job_accounting_network_login_edit = R.id.fragment_print_job_accounting_network_login_edit;
        public static final int fragment_print_job_accounting_computer_name_group = R.id.fragment_print_job_accounting_computer_name_group;
        public static final int fragment_print_job_accounting_computer_name_label = R.id.fragment_print_job_accounting_computer_name_label;
        public static final int fragment_print_job_accounting_computer_name_edit = R.id.fragment_print_job_accounting_computer_name_edit;

        public static final int fragment_print_job_accounting_email_address_group = R.id.fragment_print_job_accounting_email_address_group;
        public static final int fragment_print_job_accounting_email_address_label = R.id.fragment_print_job_accounting_email_address_label;
        public static final int fragment_print_job_accounting_email_address_edit = R.id.fragment_print_job_accounting_email_address_edit;
        public static final int fragment_print_job_accounting_client_uid_group = R.id.fragment_print_job_accounting_client_uid_group;
        public static final int fragment_print_job_accounting_client_uid_label = R.id.fragment_print_job_accounting_client_uid_label;
        public static final int fragment_print_job_accounting_client_uid_edit = R.id.fragment_print_job_accounting_client_uid_edit;
        public static final int fragment_print_job_accounting_metadata_group = R.id.fragment_print_job_accounting_metadata_group;
        public static final int fragment_print_job_accounting_metadata_label = R.id.fragment_print_job_accounting_metadata_label;
        public static final int fragment_print_job_accounting_metadata_edit = R.id.fragment_print_job_accounting_metadata_edit;

        /**
         * The private release code triple adds a fourth id, _reminder, which the other accounting
         * triples lack.
         */
        public static final int fragment_print_job_accounting_private_release_code_group = R.id.fragment_print_job_accounting_private_release_code_group;
        public static final int fragment_print_job_accounting_private_release_code_label = R.id.fragment_print_job_accounting_private_release_code_label;
        public static final int fragment_print_job_accounting_private_release_code_edit = R.id.fragment_print_job_accounting_private_release_code_edit;
        public static final int fragment_print_job_accounting_private_release_code_reminder = R.id.fragment_print_job_accounting_private_release_code_reminder;

        // Print Job Detail: Status
        public static final int fragment_print_job_detail_status_group = R.id.fragment_print_job_detail_status_group;
        /**
         * The status group holds an image view, a progress bar and a text view, with the time text
         * view listed alongside. The list_item_print_job_info_* block further down uses the same
         * status_imageview, status_progressbar, status_textview and time_textview suffixes under
         * its own prefix.
         */
        public static final int fragment_print_job_detail_status_imageview = R.id.fragment_print_job_detail_status_imageview;
        public static final int fragment_print_job_detail_status_progressbar = R.id.fragment_print_job_detail_status_progressbar;
        public static final int fragment_print_job_detail_status_textview = R.id.fragment_print_job_detail_status_textview;
        public static final int fragment_print_job_detail_time_textview = R.id.fragment_print_job_detail_time_textview;
        // Print Job Detail: Message
        public static final int fragment_print_job_detail_message_group = R.id.fragment_print_job_detail_message_group;
        /**
         * The message group contains a nested _aa_action_group id, kept as R.id spells it,
         * alongside the user message text view and action button.
         */
        public static final int fragment_print_job_detail_message_aa_action_group = R.id.fragment_print_job_detail_message_aa_action_group;
        public static final int fragment_print_job_detail_user_message_textview = R.id.fragment_print_job_detail_user_message_textview;
        public static final int fragment_print_job_detail_user_action_button = R.id.fragment_print_job_detail_user_action_button;
        // Print Job Detail: Release Code
        public static final int fragment_print_job_detail_release_code_group = R.id.fragment_print_job_detail_release_code_group;
        /**
         * The release-code group has a prompt, a text view and a button. These are separate from
         * the fragment_print_job_accounting_private_release_code_* ids above.
         */
        public static final int fragment_print_job_detail_release_code_prompt = R.id.fragment_print_job_detail_release_code_prompt;
        public static final int fragment_print_job_detail_release_code_textview = R.id.fragment_print_job_detail_release_code_textview;
        public static final int fragment_print_job_detail_release_code_button = R.id.fragment_print_job_detail_release_code_button;

        /**
         * The info ids come in pairs, but the second id is not always the first name plus
         * _textview. For example, info_page_count pairs with info_pages_textview, info_email_from
         * with info_from_textview, info_web_url with info_url_textview and info_reference_id with
         * info_reference_textview.
         */
        public static final int fragment_print_job_detail_info_group = R.id.fragment_print_job_detail_info_group;
        public static final int fragment_print_job_detail_info_type_textview = R.id.fragment_print_job_detail_info_type_textview;
        public static final int fragment_print_job_detail_info_page_count = R.id.fragment_print_job_detail_info_page_count;
        public static final int fragment_print_job_detail_info_pages_textview = R.id.fragment_print_job_detail_info_pages_textview;
        public static final int fragment_print_job_detail_info_email_from = R.id.fragment_print_job_detail_info_email_from;
        public static final int fragment_print_job_detail_info_from_textview = R.id.fragment_print_job_detail_info_from_textview;
        public static final int fragment_print_job_detail_info_email_subject = R.id.fragment_print_job_detail_info_email_subject;
        public static final int fragment_print_job_detail_info_subject_textview = R.id.fragment_print_job_detail_info_subject_textview;
        public static final int fragment_print_job_detail_info_web_url = R.id.fragment_print_job_detail_info_web_url;
        public static final int fragment_print_job_detail_info_url_textview = R.id.fragment_print_job_detail_info_url_textview;
        public static final int fragment_print_job_detail_info_job_title = R.id.fragment_print_job_detail_info_job_title;
        public static final int fragment_print_job_detail_info_job_title_textview = R.id.fragment_print_job_detail_info_job_title_textview;
        public static final int fragment_print_job_detail_info_document_name = R.id.fragment_print_job_detail_info_document_name;
        public static final int fragment_print_job_detail_info_document_name_textview = R.id.fragment_print_job_detail_info_document_name_textview;
        public static final int fragment_print_job_detail_info_reference_id = R.id.fragment_print_job_detail_info_reference_id;
        public static final int fragment_print_job_detail_info_reference_textview = R.id.fragment_print_job_detail_info_reference_textview;
        // Print Job Detail: Printer
        public static final int fragment_print_job_detail_printer_group = R.id.fragment_print_job_detail_printer_group;
        // Print Job Detail: Preview
        public static final int fragment_print_job_detail_preview_group = R.id.fragment_print_job_detail_preview_group;

        // Preview
        public static final int fragment_preview_printer_selector = R.id.fragment_preview_printer_selector;
        /**
         * The preview printer selector and view pager ids are copied from R.id.
         */
        public static final int fragment_preview_view_pager = R.id.fragment_preview_view_pager;

        // Print Action Panel
        public static final int print_action_buttons_panel = R.id.print_action_buttons_panel;
        /**
         * The panel id and its cancel and print button ids are three separate fields. They are
         * distinct from fragment_print_setting_button_ok and _cancel further down.
         */
        public static final int print_action_cancel_button = R.id.print_action_cancel_button;
        public static final int print_action_print_button = R.id.print_action_print_button;

        // Pull Printer
        public static final int fragment_printer_detail_pull_printer_desc = R.id.fragment_printer_detail_pull_printer_desc;

        // PrinterDetailLayout
        public static final int fragment_printer_detail_printer_info = R.id.fragment_printer_detail_printer_info;
        /**
         * These group ids cover brief, detail, address, address_no_map, location and hours. The
         * address and address_no_map groups each have their own line ids below.
         */
        public static final int fragment_printer_detail_printer_brief_group = R.id.fragment_printer_detail_printer_brief_group;
        public static final int fragment_printer_detail_printer_detail_group = R.id.fragment_printer_detail_printer_detail_group;
        public static final int fragment_printer_detail_address_group = R.id.fragment_printer_detail_address_group;
        public static final int fragment_printer_detail_address_no_map_group = R.id.fragment_printer_detail_address_no_map_group;
        public static final int fragment_printer_detail_location_group = R.id.fragment_printer_detail_location_group;
        public static final int fragment_printer_detail_hours_group = R.id.fragment_printer_detail_hours_group;

        /**
         * The triage release panel and its button come from R.id, like every IdRes field.
         */
        public static final int fragment_printer_triage_release_panel = R.id.fragment_printer_triage_release_panel;
        public static final int fragment_printer_triage_release_button = R.id.fragment_printer_triage_release_button;

        public static final int fragment_printer_detail_address_line_3 = R.id.fragment_printer_detail_address_line_3;
        public static final int fragment_printer_detail_address_line_2 = R.id.fragment_printer_detail_address_line_2;
        public static final int fragment_printer_detail_address_line_1 = R.id.fragment_printer_detail_address_line_1;
        public static final int fragment_printer_detail_address_no_map_line_1 = R.id.fragment_printer_detail_address_no_map_line_1;
        public static final int fragment_printer_detail_address_no_map_line_2 = R.id.fragment_printer_detail_address_no_map_line_2;
        public static final int fragment_printer_detail_address_no_map_line_3 = R.id.fragment_printer_detail_address_no_map_line_3;

        /**
         * Each printer property has an _image, _label and _info id: cover_page, auth, page_limit,
         * duplex, paper_size, ink, job_security and job_fees. Each of the three is a separate R.id
         * field.
         */
        public static final int fragment_printer_detail_cover_page_image = R.id.fragment_printer_detail_cover_page_image;
        public static final int fragment_printer_detail_cover_page_label = R.id.fragment_printer_detail_cover_page_label;
        public static final int fragment_printer_detail_cover_page_info = R.id.fragment_printer_detail_cover_page_info;

        public static final int fragment_printer_detail_auth_image = R.id.fragment_printer_detail_auth_image;
        public static final int fragment_printer_detail_auth_label = R.id.fragment_printer_detail_auth_label;
        public static final int fragment_printer_detail_auth_info = R.id.fragment_printer_detail_auth_info;

        public static final int fragment_printer_detail_page_limit_image = R.id.fragment_printer_detail_page_limit_image;
        public static final int fragment_printer_detail_page_limit_label = R.id.fragment_printer_detail_page_limit_label;
        public static final int fragment_printer_detail_page_limit_info = R.id.fragment_printer_detail_page_limit_info;

        public static final int fragment_printer_detail_duplex_image = R.id.fragment_printer_detail_duplex_image;
        public static final int fragment_printer_detail_duplex_label = R.id.fragment_printer_detail_duplex_label;
        public static final int fragment_printer_detail_duplex_info = R.id.fragment_printer_detail_duplex_info;

        public static final int fragment_printer_detail_paper_size_image = R.id.fragment_printer_detail_paper_size_image;
        public static final int fragment_printer_detail_paper_size_label = R.id.fragment_printer_detail_paper_size_label;
        public static final int fragment_printer_detail_paper_size_info = R.id.fragment_printer_detail_paper_size_info;

        public static final int fragment_printer_detail_ink_image = R.id.fragment_printer_detail_ink_image;
        public static final int fragment_printer_detail_ink_label = R.id.fragment_printer_detail_ink_label;
        public static final int fragment_printer_detail_ink_info = R.id.fragment_printer_detail_ink_info;

        /**
         * The alias separator view stands alone between the ink and job_security triples. It has
         * no _image, _label or _info companions.
         */
        public static final int fragment_printer_detail_alias_separator_view = R.id.fragment_printer_detail_alias_separator_view;

        public static final int fragment_printer_detail_job_security_image = R.id.fragment_printer_detail_job_security_image;
        public static final int fragment_printer_detail_job_security_label = R.id.fragment_printer_detail_job_security_label;
        public static final int fragment_printer_detail_job_security_info = R.id.fragment_printer_detail_job_security_info;

        public static final int fragment_printer_detail_job_fees_image = R.id.fragment_printer_detail_job_fees_image;
        public static final int fragment_printer_detail_job_fees_label = R.id.fragment_printer_detail_job_fees_label;
        public static final int fragment_printer_detail_job_fees_info = R.id.fragment_printer_detail_job_fees_info;

        /**
         * Icon, name, model, brand and status ids for the printer header are five separate R.id
         * fields.
         */
        public static final int fragment_printer_detail_printer_icon = R.id.fragment_printer_detail_printer_icon;
        public static final int fragment_printer_detail_printer_name = R.id.fragment_printer_detail_printer_name;
        public static final int fragment_printer_detail_printer_model = R.id.fragment_printer_detail_printer_model;
        public static final int fragment_printer_detail_printer_brand = R.id.fragment_printer_detail_printer_brand;
        public static final int fragment_printer_detail_printer_status = R.id.fragment_printer_detail_printer_status;

        public static final int fragment_printer_detail_location_label = R.id.fragment_printer_detail_location_label;
        public static final int fragment_printer_detail_location_info = R.id.fragment_printer_detail_location_info;

        public static final int fragment_printer_detail_hours_label = R.id.fragment_printer_detail_hours_label;
        public static final int fragment_printer_detail_hours_info = R.id.fragment_printer_detail_hours_info;

        /**
         * The printer detail map container, map view and separator are distinct from the
         * nearby-printer map ids above and from the bare mapview id below.
         */
        public static final int fragment_printer_detail_map_container = R.id.fragment_printer_detail_map_container;
        public static final int fragment_printer_detail_mapview = R.id.fragment_printer_detail_mapview;
        public static final int fragment_printer_detail_separator = R.id.fragment_printer_detail_separator;

        /**
         * The group ids here use the stem print_address, but their image, label and info ids use
         * printing_address. For example, fragment_printer_detail_email_print_address_group sits
         * beside fragment_printer_detail_email_printing_address_image. The web block follows the
         * same split.
         */
        public static final int fragment_printer_detail_email_print_address_group = R.id.fragment_printer_detail_email_print_address_group;
        public static final int fragment_printer_detail_email_printing_address_image = R.id.fragment_printer_detail_email_printing_address_image;
        public static final int fragment_printer_detail_email_printing_address_label = R.id.fragment_printer_detail_email_printing_address_label;
        public static final int fragment_printer_detail_email_printing_address_info = R.id.fragment_printer_detail_email_printing_address_info;

        public static final int fragment_printer_detail_web_print_address_group = R.id.fragment_printer_detail_web_print_address_group;
        public static final int fragment_printer_detail_web_printing_address_image = R.id.fragment_printer_detail_web_printing_address_image;
        public static final int fragment_printer_detail_web_printing_address_label = R.id.fragment_printer_detail_web_printing_address_label;
        public static final int fragment_printer_detail_web_printing_address_info = R.id.fragment_printer_detail_web_printing_address_info;

        // Print Settings
        public static final int fragment_print_setting_button_ok = R.id.fragment_print_setting_button_ok;
        /**
         * The OK and cancel ids of the print setting screen are not the print_action_* button ids
         * declared earlier.
         */
        public static final int fragment_print_setting_button_cancel = R.id.fragment_print_setting_button_cancel;

        // Print Option
        public static final int fragment_print_option_copies_tablerow = R.id.fragment_print_option_copies_tablerow;
        /**
         * Eight print options each have a _tablerow id plus one or more control ids. Copies uses
         * an edit, and page range uses an all radio, a selection radio and a selection edit.
         * Orientation, collate, color, duplex, media size and sheet range each use a spinner.
         */
        public static final int fragment_print_option_copies_edit = R.id.fragment_print_option_copies_edit;
        public static final int fragment_print_option_page_range_tablerow = R.id.fragment_print_option_page_range_tablerow;
        public static final int fragment_print_option_page_range_all_radio = R.id.fragment_print_option_page_range_all_radio;
        public static final int fragment_print_option_page_range_selection_radio = R.id.fragment_print_option_page_range_selection_radio;
        public static final int fragment_print_option_page_range_selection_edit = R.id.fragment_print_option_page_range_selection_edit;
        public static final int fragment_print_option_page_orientation_tablerow = R.id.fragment_print_option_page_orientation_tablerow;
        public static final int fragment_print_option_page_orientation_spinner = R.id.fragment_print_option_page_orientation_spinner;
        public static final int fragment_print_option_collate_tablerow = R.id.fragment_print_option_collate_tablerow;
        public static final int fragment_print_option_collate_spinner = R.id.fragment_print_option_collate_spinner;
        public static final int fragment_print_option_color_tablerow = R.id.fragment_print_option_color_tablerow;
        public static final int fragment_print_option_color_spinner = R.id.fragment_print_option_color_spinner;
        public static final int fragment_print_option_duplex_tablerow = R.id.fragment_print_option_duplex_tablerow;
        public static final int fragment_print_option_duplex_spinner = R.id.fragment_print_option_duplex_spinner;
        public static final int fragment_print_option_media_size_tablerow = R.id.fragment_print_option_media_size_tablerow;
        public static final int fragment_print_option_media_size_spinner = R.id.fragment_print_option_media_size_spinner;
        public static final int fragment_print_option_sheet_range_tablerow = R.id.fragment_print_option_sheet_range_tablerow;
        public static final int fragment_print_option_sheet_range_spinner = R.id.fragment_print_option_sheet_range_spinner;

        // Service Info
        public static final int fragment_service_info_path_edit = R.id.fragment_service_info_path_edit;
        /**
         * The path, host and description edits of the service info form are three R.id fields.
         */
        public static final int fragment_service_info_host_edit = R.id.fragment_service_info_host_edit;
        public static final int fragment_service_info_desc_edit = R.id.fragment_service_info_desc_edit;
        // Service Detail
        public static final int fragment_service_detail_set_default_textview = R.id.fragment_service_detail_set_default_textview;
        /**
         * Service detail entries pair a _textview with a control. set_default and secure use a
         * _toggle, url has a _layout, _textview and _button, and port, is_public, is_reachable and
         * rate use an _edittext.
         */
        public static final int fragment_service_detail_set_default_toggle = R.id.fragment_service_detail_set_default_toggle;

        public static final int fragment_service_detail_secure_textview = R.id.fragment_service_detail_secure_textview;
        public static final int fragment_service_detail_secure_toggle = R.id.fragment_service_detail_secure_toggle;

        public static final int fragment_service_detail_url_layout = R.id.fragment_service_detail_url_layout;
        public static final int fragment_service_detail_url_textview = R.id.fragment_service_detail_url_textview;
        public static final int fragment_service_detail_url_button = R.id.fragment_service_detail_url_button;

        public static final int fragment_service_detail_port_textview = R.id.fragment_service_detail_port_textview;
        public static final int fragment_service_detail_port_edittext = R.id.fragment_service_detail_port_edittext;
        public static final int fragment_service_detail_is_public_textview = R.id.fragment_service_detail_is_public_textview;
        public static final int fragment_service_detail_is_public_edittext = R.id.fragment_service_detail_is_public_edittext;
        public static final int fragment_service_detail_is_reachable_textview = R.id.fragment_service_detail_is_reachable_textview;
        public static final int fragment_service_detail_is_reachable_edittext = R.id.fragment_service_detail_is_reachable_edittext;
        public static final int fragment_service_detail_rate_textview = R.id.fragment_service_detail_rate_textview;
        public static final int fragment_service_detail_rate_edittext = R.id.fragment_service_detail_rate_edittext;

        // Settings
        public static final int fragment_setting_about_version_textview = R.id.fragment_setting_about_version_textview;
        public static final int fragment_setting_about_copyright_textview = R.id.fragment_setting_about_copyright_textview;
        public static final int fragment_setting_about_acknowledgement_textview = R.id.fragment_setting_about_acknowledgement_textview;

        // WebBrowser
        public static final int fragment_web_browser_refresh_imageView = R.id.fragment_web_browser_refresh_imageView;
        /**
         * Capitalization varies across these names (refresh_imageView, bookmark_image_view,
         * address_editText). Each must be referenced exactly as written, since the R.id field is
         * looked up by that name.
         */
        public static final int fragment_web_browser_progressbar = R.id.fragment_web_browser_progressbar;
        public static final int fragment_web_browser_bookmark_image_view = R.id.fragment_web_browser_bookmark_image_view;
        public static final int fragment_web_browser_cancel_image_view = R.id.fragment_web_browser_cancel_image_view;
        public static final int fragment_web_browser_address_editText = R.id.fragment_web_browser_address_editText;
        public static final int fragment_web_browser_address_bar_layout = R.id.fragment_web_browser_address_bar_layout;
        public static final int fragment_web_browser_center_webview = R.id.fragment_web_browser_center_webview;

        /**
         * The web address bar has its own refresh and address ids. They are separate from the
         * fragment_web_browser_* refresh and address ids above.
         */
        public static final int web_address_bar_refresh_imageview = R.id.web_address_bar_refresh_imageview;
        public static final int web_address_bar_address_textview = R.id.web_address_bar_address_textview;

        // Account Info
        public static final int fragment_account_info_username_edit = R.id.fragment_account_info_username_edit;
        /**
         * The account info form holds username, password and description edits, a default text, a
         * services layout and list, an account type spinner and a show-password checkbox. Each is
         * a separate R.id field.
         */
        public static final int fragment_account_info_password_edit = R.id.fragment_account_info_password_edit;
        public static final int fragment_account_info_description_edit = R.id.fragment_account_info_description_edit;
        public static final int fragment_account_info_default_text = R.id.fragment_account_info_default_text;
        public static final int fragment_account_info_services_layout = R.id.fragment_account_info_services_layout;
        public static final int fragment_account_info_services_listview = R.id.fragment_account_info_services_listview;
        public static final int fragment_account_info_account_type_spinner = R.id.fragment_account_info_account_type_spinner;
        public static final int fragment_account_info_show_password_checkbox = R.id.fragment_account_info_show_password_checkbox;

        // Account List
        public static final int fragment_account_list_prompt_layout = R.id.fragment_account_list_prompt_layout;
        /**
         * The prompt layout, target service layout and target service text view of the account
         * list are three ids.
         */
        public static final int fragment_account_list_target_service_layout = R.id.fragment_account_list_target_service_layout;
        public static final int fragment_account_list_target_service_text_view = R.id.fragment_account_list_target_service_text_view;

        // List Item
        public static final int list_item_broadcast_service_info_printer_count_imageview
                = R.id.list_item_broadcast_service_info_printer_count_imageview;
        /**
         * This declaration and the others in this block span two lines. The line starting with =
         * is the initializer of the field above, not a separate member.
         */
        public static final int list_item_broadcast_service_info_printer_count_textview
                = R.id.list_item_broadcast_service_info_printer_count_textview;
        public static final int list_item_broadcast_service_info_name_textview
                = R.id.list_item_broadcast_service_info_name_textview;
        public static final int list_item_broadcast_service_info_hint_textview
                = R.id.list_item_broadcast_service_info_hint_textview;
        public static final int list_item_broadcast_service_info_count_group
                = R.id.list_item_broadcast_service_info_count_group;
        /**
         * The data source name and the document source image and title ids are kept apart from the
         * broadcast service ids above.
         */
        public static final int list_item_data_source_name = R.id.list_item_data_source_name;
        public static final int list_item_document_source_image = R.id.list_item_document_source_image;
        public static final int list_item_document_source_title = R.id.list_item_document_source_title;

        /**
         * The print job list item ids repeat the status and time suffixes used by
         * fragment_print_job_detail_*. They add title and pages ids, and each is a different R.id
         * field.
         */
        public static final int list_item_print_job_info_status_imageview = R.id.list_item_print_job_info_status_imageview;
        public static final int list_item_print_job_info_status_progressbar = R.id.list_item_print_job_info_status_progressbar;
        public static final int list_item_print_job_info_status_textview = R.id.list_item_print_job_info_status_textview;
        public static final int list_item_print_job_info_time_textview = R.id.list_item_print_job_info_time_textview;
        public static final int list_item_print_job_info_title_textview = R.id.list_item_print_job_info_title_textview;
        public static final int list_item_print_job_info_pages_imageview = R.id.list_item_print_job_info_pages_imageview;
        public static final int list_item_print_job_info_pages_textview = R.id.list_item_print_job_info_pages_textview;

        /**
         * The notification item has status image, status text and title ids. These are separate
         * from the list_item_print_job_info_* ids with similar suffixes.
         */
        public static final int list_item_print_job_notification_status_imageview
                = R.id.list_item_print_job_notification_status_imageview;
        public static final int list_item_print_job_notification_status_textview
                = R.id.list_item_print_job_notification_status_textview;
        public static final int list_item_print_job_notification_title_textview
                = R.id.list_item_print_job_notification_title_textview;

        /**
         * The footer view of the printer list has a progress id and info and action text view ids.
         */
        public static final int list_item_printer_footview_progress = R.id.list_item_printer_footview_progress;
        public static final int list_item_printer_footview_info_textview = R.id.list_item_printer_footview_info_textview;
        public static final int list_item_printer_footview_action_textview = R.id.list_item_printer_footview_action_textview;

        /**
         * The printer info item covers default and detail image views and title, distance,
         * location and header text views. The header id belongs to this item's prefix, not to the
         * list_item_print_info_header layout in LayoutRes.
         */
        public static final int list_item_printer_info_default_imageview = R.id.list_item_printer_info_default_imageview;
        public static final int list_item_printer_info_detail_imageview = R.id.list_item_printer_info_detail_imageview;
        public static final int list_item_printer_info_title_textview = R.id.list_item_printer_info_title_textview;
        public static final int list_item_printer_info_distance_textview = R.id.list_item_printer_info_distance_textview;
        public static final int list_item_printer_info_location_textview = R.id.list_item_printer_info_location_textview;
        public static final int list_item_printer_info_header_textview = R.id.list_item_printer_info_header_textview;

        /**
         * The user account, service info and service map item blocks each start with a default
         * marker id: an image view for the first two and a switch for the map item.
         */
        public static final int list_item_user_account_default_imageview = R.id.list_item_user_account_default_imageview;
        public static final int list_item_user_account_type_textview = R.id.list_item_user_account_type_textview;
        public static final int list_item_user_account_description_textview = R.id.list_item_user_account_description_textview;

        public static final int list_item_service_info_default_imageview = R.id.list_item_service_info_default_imageview;
        public static final int list_item_service_info_lock_imageview = R.id.list_item_service_info_lock_imageview;
        public static final int list_item_service_info_title_textview = R.id.list_item_service_info_title_textview;

        public static final int list_item_service_map_default_switch = R.id.list_item_service_map_default_switch;
        public static final int list_item_service_map_title_textview = R.id.list_item_service_map_title_textview;

        /**
         * FavouritePopupContactSelectorHeader is the only IdRes name written in this capitalized
         * style. It still follows the same rule as the others and copies R.id's field of that
         * exact name.
         */
        public static final int FavouritePopupContactSelectorHeader = R.id.FavouritePopupContactSelectorHeader;

        /**
         * These three action_generic_* ids belong with the group under the Action bar heading.
         * They are declared apart from it.
         */
        public static final int action_generic_accept = R.id.action_generic_accept;
        public static final int action_generic_set_default = R.id.action_generic_set_default;
        public static final int action_generic_unset_default = R.id.action_generic_unset_default;

        /**
         * Unlike their neighbors, these seven ids carry no screen prefix. Each still copies the
         * R.id field of the same name.
         */
        public static final int quit = R.id.quit;
        public static final int decode = R.id.decode;
        public static final int return_scan_result = R.id.return_scan_result;
        public static final int decode_succeeded = R.id.decode_succeeded;
        public static final int decode_failed = R.id.decode_failed;
        public static final int restart_preview = R.id.restart_preview;
        public static final int launch_product_query = R.id.launch_product_query;

        /**
         * The bare ids none, hybrid, normal, satellite, terrain and mapview also have no prefix.
         * mapview is a separate field from fragment_nearby_printer_mapview and
         * fragment_printer_detail_mapview.
         */
        public static final int none = R.id.none;
        public static final int hybrid = R.id.hybrid;
        public static final int normal = R.id.normal;
        public static final int satellite = R.id.satellite;
        public static final int terrain = R.id.terrain;
        public static final int mapview = R.id.mapview;

        /**
         * adjust_width and adjust_height are two distinct ids.
         */
        public static final int adjust_width = R.id.adjust_width;
        public static final int adjust_height = R.id.adjust_height;

        // PDF
        public static final int reader_viewer = R.id.reader_viewer;
        /**
         * The reader viewer and its fail prompt use underscores, while pageSlider and pageNumber
         * are camel case. All four are referenced by their exact R.id names.
         */
        public static final int reader_viewer_fail_prompt_textview = R.id.reader_viewer_fail_prompt_textview;
        public static final int pageSlider = R.id.pageSlider;
        public static final int pageNumber = R.id.pageNumber;

        // Main actions
        public static final int action_sollavik_main_entry_setttings = R.id.action_sollavik_main_entry_setttings;
        /**
         * These three names are kept with their spelling exactly as in R.id, because the
         * initializer looks each one up by that name.
         */
        public static final int action_sollavik_local_file_set_home = R.id.action_sollavik_local_file_set_home;
        public static final int action_sollavik_printer_location = R.id.action_sollavik_printer_location;

        // Entry modules
        public static final int module_entry_about_legal = R.id.module_entry_about_legal;
        /**
         * There are 32 module_entry_* ids here. ColorRes declares some identical simple names,
         * such as module_entry_printers and module_entry_saved_printer, with literal values
         * (2131296346 and 2131296347), so the class qualifier decides which constant a reference
         * gets.
         */
        public static final int module_entry_about_acknowledgement = R.id.module_entry_about_acknowledgement;
        public static final int module_entry_account_detail_edit = R.id.module_entry_account_detail_edit;
        public static final int module_entry_account_list = R.id.module_entry_account_list;
        public static final int module_entry_broadcast_printer = R.id.module_entry_broadcast_printer;
        public static final int module_entry_enterprise_printer = R.id.module_entry_enterprise_printer;
        public static final int module_entry_nearby_printer = R.id.module_entry_nearby_printer;
        public static final int module_entry_nfc_code_scan = R.id.module_entry_nfc_code_scan;
        public static final int module_entry_qr_code_scan = R.id.module_entry_qr_code_scan;
        public static final int module_entry_print_job_authenticate = R.id.module_entry_print_job_authenticate;
        public static final int module_entry_print_job_history = R.id.module_entry_print_job_history;
        public static final int module_entry_print_job_detail = R.id.module_entry_print_job_detail;
        public static final int module_entry_print_job_web_release = R.id.module_entry_print_job_web_release;
        public static final int module_entry_print_settings = R.id.module_entry_print_settings;
        public static final int module_entry_job_accounting_inputs = R.id.module_entry_job_accounting_inputs;
        public static final int module_entry_printers = R.id.module_entry_printers;
        /**
         * The local printer detail and its no_map variant, along with remote printer detail, are
         * three separate entry ids.
         */
        public static final int module_entry_local_printer_detail = R.id.module_entry_local_printer_detail;
        public static final int module_entry_local_printer_detail_no_map = R.id.module_entry_local_printer_detail_no_map;
        public static final int module_entry_remote_printer_detail = R.id.module_entry_remote_printer_detail;
        public static final int module_entry_triage_printer = R.id.module_entry_triage_printer;
        public static final int module_entry_release_printer_info = R.id.module_entry_release_printer_info;
        public static final int module_entry_saved_printer = R.id.module_entry_saved_printer;
        public static final int module_entry_search_printer = R.id.module_entry_search_printer;
        public static final int module_entry_service_detail_edit = R.id.module_entry_service_detail_edit;
        public static final int module_entry_service_list = R.id.module_entry_service_list;
        public static final int module_entry_service_list_pick = R.id.module_entry_service_list_pick;
        public static final int module_entry_setting_about = R.id.module_entry_setting_about;
        public static final int module_entry_setting_diagnostics = R.id.module_entry_setting_diagnostics;
        public static final int module_entry_settings = R.id.module_entry_settings;
        public static final int module_entry_web_bookmark_detail = R.id.module_entry_web_bookmark_detail;
        public static final int module_entry_web_bookmark_list = R.id.module_entry_web_bookmark_list;
        public static final int module_entry_user_authen_author_page = R.id.module_entry_user_authen_author_page;

        // Entry module: Printer list
        public static final int module_printer_selector_search_image_view = R.id.module_printer_selector_search_image_view;
        /**
         * Seven tabs (search, saved, network, location, enterprise, all, release_info) each appear
         * three times, as an _image_view, a _text_view and a _tab id. Adding a tab therefore needs
         * three new fields here.
         */
        public static final int module_printer_selector_saved_image_view = R.id.module_printer_selector_saved_image_view;
        public static final int module_printer_selector_network_image_view = R.id.module_printer_selector_network_image_view;
        public static final int module_printer_selector_location_image_view = R.id.module_printer_selector_location_image_view;
        public static final int module_printer_selector_enterprise_image_view = R.id.module_printer_selector_enterprise_image_view;
        public static final int module_printer_selector_all_image_view = R.id.module_printer_selector_all_image_view;
        public static final int module_printer_selector_release_info_image_view = R.id.module_printer_selector_release_info_image_view;
        public static final int module_printer_selector_search_text_view = R.id.module_printer_selector_search_text_view;
        public static final int module_printer_selector_saved_text_view = R.id.module_printer_selector_saved_text_view;
        public static final int module_printer_selector_network_text_view = R.id.module_printer_selector_network_text_view;
        public static final int module_printer_selector_location_text_view = R.id.module_printer_selector_location_text_view;
        public static final int module_printer_selector_enterprise_text_view = R.id.module_printer_selector_enterprise_text_view;
        public static final int module_printer_selector_all_text_view = R.id.module_printer_selector_all_text_view;
        public static final int module_printer_selector_release_info_text_view = R.id.module_printer_selector_release_info_text_view;
        public static final int module_printer_selector_search_tab = R.id.module_printer_selector_search_tab;
        public static final int module_printer_selector_saved_tab = R.id.module_printer_selector_saved_tab;
        public static final int module_printer_selector_network_tab = R.id.module_printer_selector_network_tab;
        public static final int module_printer_selector_location_tab = R.id.module_printer_selector_location_tab;
        public static final int module_printer_selector_enterprise_tab = R.id.module_printer_selector_enterprise_tab;
        public static final int module_printer_selector_all_tab = R.id.module_printer_selector_all_tab;
        public static final int module_printer_selector_release_info_tab = R.id.module_printer_selector_release_info_tab;

        // Entry module: Printer triage prompt
        public static final int module_printer_search_printer = R.id.module_printer_search_printer;
        /**
         * The triage prompt ids include search and scan actions, an info image and group, main and
         * aux text views, and an action prompt text.
         */
        public static final int module_printer_info_image_view = R.id.module_printer_info_image_view;
        public static final int module_printer_info_group = R.id.module_printer_info_group;
        public static final int module_printer_main_info_textview = R.id.module_printer_main_info_textview;
        public static final int module_printer_aux_info_textview = R.id.module_printer_aux_info_textview;
        public static final int module_printer_scan_barcode = R.id.module_printer_scan_barcode;
        public static final int module_printer_action_prompt_textview = R.id.module_printer_action_prompt_textview;

        // Usage
        public static final int usage_access_web_as_authenticate = R.id.usage_access_web_as_authenticate;
        /**
         * The usage_* ids are copied like the rest, so their spelling here has to stay identical
         * to R.id's fields.
         */
        public static final int usage_access_web_as_broswer = R.id.usage_access_web_as_broswer;
        public static final int usage_access_web_as_print_authenticate = R.id.usage_access_web_as_print_authenticate;
        public static final int usage_access_web_as_remote_release = R.id.usage_access_web_as_remote_release;
        public static final int usage_generic = R.id.usage_generic;
        public static final int usage_pick_or_new_account_for_document_dropbox = R.id.usage_pick_or_new_account_for_document_dropbox;
        public static final int usage_pick_or_new_account_for_document_goole_drive = R.id.usage_pick_or_new_account_for_document_goole_drive;
        public static final int usage_pick_or_new_account_for_email_google = R.id.usage_pick_or_new_account_for_email_google;
        public static final int usage_pick_or_new_account_for_email_hotmail = R.id.usage_pick_or_new_account_for_email_hotmail;
        public static final int usage_pick_or_new_account_for_email_icloud = R.id.usage_pick_or_new_account_for_email_icloud;
        public static final int usage_pick_or_new_account_for_email_yahoo = R.id.usage_pick_or_new_account_for_email_yahoo;
        public static final int usage_pick_or_new_account_for_print_service = R.id.usage_pick_or_new_account_for_print_service;
    }

    /**
     * Strings.
     */
    public static final class StringRes
    {
        /**
         * StringRes holds literals from 2131623936 (ERROR_AUTHENTICATION) to 2131624616
         * (title_settings_public_service). Its blocks in the source do not match value ranges:
         * constants whose names sort next to each other get adjacent values wherever they are
         * declared.
         */
        public static final int app_name = 2131624434;

        /**
         * The two location-enable labels are adjacent (2131624520 and 2131624521). label_logout at
         * 2131624522 follows them by value, though it is declared further down.
         */
        public static final int label_location_enable_network = 2131624520;
        public static final int label_location_enable_service = 2131624521;

        /**
         * The seven label_service_info_* strings take 2131624523 to 2131624529 in name order. So
         * _false (2131624523) comes first, _true (2131624529) comes last, and both are separate
         * strings.
         */
        public static final int label_service_info_false = 2131624523;
        public static final int label_service_info_is_default = 2131624524;
        public static final int label_service_info_is_public = 2131624525;
        public static final int label_service_info_is_reachable = 2131624526;
        public static final int label_service_info_rate = 2131624527;
        public static final int label_service_info_service_port = 2131624528;
        public static final int label_service_info_true = 2131624529;

        /**
         * The two authority strings sit far apart: app_content_provider_authority at 2131624433
         * and plugin_content_provider_authority at 2131624542. Each is its own resource.
         */
        public static final int app_content_provider_authority = 2131624433;
        public static final int plugin_content_provider_authority = 2131624542;

        // Print plugin intent
        public static final int sollavik_scheme_pon = 2131624575;
        /**
         * This field (2131624574) is declared after the scheme constant above, yet its value is
         * one lower than that constant's 2131624575.
         */
        public static final int print_plugin_name = 2131624574;

        // Drawer box
        public static final int label_drawer_close = 2131624517;
        /**
         * There are two separate open/close pairs. label_drawer_close and label_drawer_open are
         * 2131624517 and 2131624518, while drawer_close and drawer_open are 2131624471 and
         * 2131624472, so picking one pair over the other gives different strings.
         */
        public static final int label_drawer_open = 2131624518;
        public static final int drawer_close = 2131624471;
        public static final int drawer_open = 2131624472;

        public static final int label_logout = 2131624522;

        /**
         * USER_LANG is 2131624415, one above TITLE_USERSETUP (2131624414), the highest TITLE_*
         * value.
         */
        public static final int USER_LANG = 2131624415;

        // Error code
        public static final int ERROR_LOCATIONNOTFOUND = 2131623945;
        /**
         * The 22 ERROR_* constants are split between this block and one further down. Together
         * they fill 2131623936 to 2131623957 with no break, in name order: ERROR_AUTHENTICATION is
         * the lowest and ERROR_VISIT_WEBPAGE the highest.
         */
        public static final int ERROR_CERTWARN = 2131623937;
        public static final int ERROR_CHECK_USERNAME_PASSWORD = 2131623938;
        public static final int ERROR_RELEASE_STATUS = 2131623954;
        public static final int ERROR_RELEASE_NOTENABLED = 2131623953;
        public static final int ERROR_RELEASE = 2131623952;
        public static final int ERROR_UPDATEPRINTER = 2131623956;
        public static final int ERROR_MISSING_GOOGLE_PLAY_SERVICE = 2131623947;
        public static final int ERROR_PRINT_OPTIONS_ARE_INVALID = 2131623948;

        // Labels
        public static final int LABEL_ACCOUNT = 2131623959;
        /**
         * LABEL_* constants are spread over several blocks, but their values follow name order
         * whatever block declares them. For example, LABEL_ACCOUNT is 2131623959 here,
         * LABEL_ADDACCOUNT is 2131623962 in a block much further down, and LABEL_ADDCONTACT is
         * 2131623963 here again.
         */
        public static final int LABEL_ACTIVE = 2131623960;
        public static final int LABEL_ADD = 2131623961;
        public static final int LABEL_ADDCONTACT = 2131623963;
        public static final int LABEL_ADDRESS = 2131623964;
        public static final int LABEL_ADDRESSBAR = 2131623965;
        public static final int LABEL_ADDSERVICE = 2131623966;
        public static final int LABEL_ADD_PRINTER = 2131623967;
        public static final int LABEL_ADMIN_SETTINGS = 2131623968;
        public static final int LABEL_ADVANCED_PRINT_OPTIONS = 2131623969;
        public static final int LABEL_ALBUM = 2131623970;
        public static final int LABEL_ALL = 2131623971;
        public static final int LABEL_ALLOW_ACCESS = 2131623972;
        public static final int LABEL_ALLOW_DOCUMENTS = 2131623973;
        public static final int LABEL_ALLPAGES = 2131623974;
        public static final int LABEL_ATTACHMENT = 2131623976;
        public static final int LABEL_ATTACHMENTS = 2131623977;
        public static final int LABEL_AUTH_REQUIRED = 2131623978;
        public static final int LABEL_CANCEL = 2131623981;
        public static final int LABEL_CANCELLED = 2131623982;
        public static final int LABEL_COLLATE = 2131623983;
        public static final int LABEL_COPIES = 2131623986;
        public static final int LABEL_COPY = 2131623987;
        public static final int LABEL_COPYRIGHT = 2131623988;
        /**
         * LABEL_COPYRIGHT (2131623988) and seven suffixed variants at 2131623989 to 2131623995 are
         * eight distinct strings. Picking a variant means naming a different field.
         */
        public static final int LABEL_COPYRIGHT_AIRWATCH = 2131623989;
        public static final int LABEL_COPYRIGHT_CARTRIDGEWORLD = 2131623990;
        public static final int LABEL_COPYRIGHT_CITRIX = 2131623991;
        public static final int LABEL_COPYRIGHT_GOOD = 2131623992;
        public static final int LABEL_COPYRIGHT_MOBILEIRON = 2131623993;
        public static final int LABEL_COPYRIGHT_RICOH = 2131623994;
        public static final int LABEL_COPYRIGHT_SYMANTEC = 2131623995;
        public static final int LABEL_COVERPAGE = 2131623996;
        public static final int LABEL_DOCUMENT = 2131624008;
        public static final int LABEL_DOCUMENTPROVIDERS = 2131624009;
        public static final int LABEL_DOCUMENTS_DENIED = 2131624011;
        /**
         * Underscores sort after letters in the value order. LABEL_DOCUMENT is 2131624008,
         * DOCUMENTPROVIDERS 2131624009, DOCUMENTS 2131624010 (declared elsewhere),
         * DOCUMENTS_DENIED 2131624011 and LABEL_DOCUMENT_NOT_SUPPORT 2131624012.
         */
        public static final int LABEL_DOCUMENT_NOT_SUPPORT = 2131624012;
        public static final int LABEL_DONT_ALLOW = 2131624013;
        /**
         * LABEL_DOUBLE_SIDED (2131624014), LABEL_DUPLEX (2131624016), LABEL_DUPLEXLONG
         * (2131624017) and LABEL_DUPLEXSHORT (2131624018) are four separate strings.
         * LABEL_DO_MANUALLY, declared in another block, holds 2131624015 between them.
         */
        public static final int LABEL_DOUBLE_SIDED = 2131624014;
        public static final int LABEL_DUPLEX = 2131624016;
        public static final int LABEL_DUPLEXLONG = 2131624017;
        public static final int LABEL_DUPLEXSHORT = 2131624018;
        public static final int LABEL_EMAILPRINTADDRESS = 2131624020;
        public static final int LABEL_EMAILPROVIDERS = 2131624021;
        public static final int LABEL_EMPTY_LIST = 2131624022;
        public static final int LABEL_EVENT = 2131624024;
        public static final int LABEL_FACES = 2131624025;
        public static final int LABEL_FILENAME = 2131624028;
        public static final int LABEL_FIND_MORE_PRINTERS = 2131624029;
        public static final int LABEL_FROM = 2131624030;
        public static final int LABEL_FULLNAME = 2131624031;
        public static final int LABEL_HOST = 2131624032;
        public static final int LABEL_HOURSOPERATION = 2131624034;
        public static final int LABEL_INK = 2131624035;
        public static final int LABEL_JOBFEE = 2131624037;
        public static final int LABEL_JOBTITLE = 2131624039;
        public static final int LABEL_LANDSCAPE = 2131624040;
        public static final int LABEL_LAUNCH_APP = 2131624041;
        public static final int LABEL_LAUNCH_DESC = 2131624042;
        public static final int LABEL_LEGAL_WARNING = 2131624043;
        public static final int LABEL_LOADDOC = 2131624045;
        public static final int LABEL_LOADINGMESSAGE = 2131624046;
        public static final int LABEL_LOADINGPREVIEW = 2131624047;
        public static final int LABEL_LOADINGPRINTER = 2131624048;
        public static final int LABEL_LOADMORE = 2131624049;
        public static final int LABEL_LOGIN = 2131624050;
        public static final int LABEL_MDM_PROFILE_UPDATED = 2131624051;
        public static final int LABEL_MEDIA_CARD = 2131624052;
        public static final int LABEL_MIGRATE_APPLICATION_SETTING = 2131624053;
        public static final int LABEL_MOREPRINTERS_DESC = 2131624054;
        public static final int LABEL_MOREPRINTERS_LOCATION = 2131624055;
        public static final int LABEL_MOREPRINTERS_NETWORK = 2131624056;
        public static final int LABEL_MOREPRINTERS_SCANQR = 2131624057;
        public static final int LABEL_NEVER = 2131624058;
        public static final int LABEL_NOPHOTOACCESS = 2131624060;
        public static final int LABEL_NOPHOTOACCESS_TEXT = 2131624061;
        public static final int LABEL_NOPHOTOS = 2131624062;
        public static final int LABEL_NOPHOTOS_CAMERATEXT = 2131624063;
        public static final int LABEL_NOPHOTOS_TEXT = 2131624064;
        public static final int LABEL_NOPREVIEW = 2131624065;
        public static final int LABEL_NOPREVIEWSHORT = 2131624066;
        public static final int LABEL_NOSUBJECT = 2131624069;
        /**
         * The NOTIFY_* detail strings at 2131624071 to 2131624075 are separate from the PRINTFAIL,
         * PRINTINPUT, PRINTSTART and PRINTSUCCESS labels at 2131624100 to 2131624103.
         */
        public static final int LABEL_NOTIFYDETAILS = 2131624071;
        public static final int LABEL_NOTIFY_FAIL_DETAILS = 2131624072;
        public static final int LABEL_NOTIFY_INPUT_DETAILS = 2131624073;
        public static final int LABEL_NOTIFY_START_DETAILS = 2131624074;
        public static final int LABEL_NOTIFY_SUCCESS_DETAILS = 2131624075;
        public static final int LABEL_OFF = 2131624078;
        public static final int LABEL_OFFLINE = 2131624079;
        public static final int LABEL_OK = 2131624080;
        public static final int LABEL_ONLINE = 2131624081;
        public static final int LABEL_ORIENTATION = 2131624083;
        public static final int LABEL_PAGELIMIT = 2131624085;
        /**
         * LABEL_PAPERSIZE (2131624087) and LABEL_PAPER_SIZE (2131624088) differ only by an
         * underscore, but they are two strings with different values.
         */
        public static final int LABEL_PAPERSIZE = 2131624087;
        public static final int LABEL_PAPER_SIZE = 2131624088;
        public static final int LABEL_PASSWORD = 2131624089;
        public static final int LABEL_PATH = 2131624090;
        public static final int LABEL_PHOTOS = 2131624093;
        public static final int LABEL_PORTRAIT = 2131624094;
        public static final int LABEL_PRINT = 2131624095;
        public static final int LABEL_PRINTFAIL = 2131624100;
        public static final int LABEL_PRINTINPUT = 2131624101;
        public static final int LABEL_PRINTSTART = 2131624102;
        public static final int LABEL_PRINTSUCCESS = 2131624103;
        /**
         * The five privacy strings run from 2131624104 to 2131624108, in name order camera,
         * contacts, documents, location, photos.
         */
        public static final int LABEL_PRIVACY_CAMERA = 2131624104;
        public static final int LABEL_PRIVACY_CONTACTS = 2131624105;
        public static final int LABEL_PRIVACY_DOCUMENTS = 2131624106;
        public static final int LABEL_PRIVACY_LOCATION = 2131624107;
        public static final int LABEL_PRIVACY_PHOTOS = 2131624108;
        public static final int LABEL_PULL_PRINTER_DESC = 2131624110;
        public static final int LABEL_REAUTHENTICATE = 2131624111;
        public static final int LABEL_REFERENCE = 2131624112;
        public static final int LABEL_RELEASECODE = 2131624113;
        public static final int LABEL_RELEASEJOB = 2131624115;
        public static final int LABEL_REMOVE = 2131624119;
        public static final int LABEL_RENDERDOC = 2131624121;
        /**
         * LABEL_REQUIRESINPUTS (2131624124) and LABEL_REQUIRES_PRINTAUTH (2131624125) are declared
         * here. LABEL_REQUIRESAUTH (2131624123) is declared in a later block, though its value
         * comes just before them.
         */
        public static final int LABEL_REQUIRESINPUTS = 2131624124;
        public static final int LABEL_REQUIRES_PRINTAUTH = 2131624125;
        public static final int LABEL_RETRY = 2131624126;
        public static final int LABEL_SAVE = 2131624128;
        public static final int LABEL_SEARCHKEYWORD = 2131624132;
        public static final int LABEL_SEARCHLOCATION = 2131624133;
        public static final int LABEL_SEND = 2131624135;
        public static final int LABEL_SERVER = 2131624136;
        public static final int LABEL_SERVER_EXAMPLE = 2131624137;
        public static final int LABEL_SERVICE_AUTH = 2131624140;
        public static final int LABEL_SOURCE = 2131624141;
        public static final int LABEL_SOURCE_DOCPROVIDER = 2131624142;
        public static final int LABEL_SOURCE_EXTENSION = 2131624143;
        public static final int LABEL_SOURCE_OPENIN = 2131624144;
        public static final int LABEL_SSL = 2131624145;
        public static final int LABEL_STREAM = 2131624146;
        public static final int LABEL_SUBJECT = 2131624147;
        public static final int LABEL_SUCCESS_SETTINGS = 2131624149;
        public static final int LABEL_TEST_SERVICE = 2131624150;
        public static final int LABEL_TITLE = 2131624151;
        /**
         * The three unlock strings, code, release and remote, take 2131624154 to 2131624156.
         */
        public static final int LABEL_UNLOCK_CODE = 2131624154;
        public static final int LABEL_UNLOCK_RELEASE = 2131624155;
        public static final int LABEL_UNLOCK_REMOTE = 2131624156;
        public static final int LABEL_UPDATE = 2131624157;
        public static final int LABEL_UPLOAD = 2131624158;
        public static final int LABEL_URL = 2131624159;
        public static final int LABEL_VERIFYACCOUNT = 2131624161;
        public static final int LABEL_WEBPRINTADDRESS = 2131624166;
        public static final int LABEL_WORKSHEET = 2131624167;

        /**
         * LABEL_ACCESS_DENIED is declared after LABEL_WORKSHEET, but at 2131623958 it is the
         * lowest LABEL_* value, one above the last ERROR_* value.
         */
        public static final int LABEL_ACCESS_DENIED = 2131623958;

        /**
         * These are declared as document, printer, email, but their values are document
         * 2131624513, email 2131624514, printer 2131624515. Special_add follows at 2131624516.
         * ArrayRes.account_type_labels is a separate array constant.
         */
        public static final int label_account_type_document = 2131624513;
        public static final int label_account_type_printer = 2131624515;
        public static final int label_account_type_email = 2131624514;
        public static final int label_account_type_special_add = 2131624516;

        /**
         * LABEL_ERROR (2131624023) and LABEL_NOTAVAILABLE (2131624070) fall inside the LABEL_*
         * range by name order, even though they are declared here on their own.
         */
        public static final int LABEL_ERROR = 2131624023;
        public static final int LABEL_NOTAVAILABLE = 2131624070;

        // Error messages
        public static final int msg_error = 2131624540;
        /**
         * msg_error (2131624540) is declared before msg_encode_contents_failed (2131624539). The
         * msg_default_* and other msg_* strings further down take 2131624532 to 2131624538, so all
         * msg_* values run from 2131624532 to 2131624541.
         */
        public static final int msg_encode_contents_failed = 2131624539;
        public static final int msg_invalid_value = 2131624541;

        /**
         * MESSAGE_DELETE_ALL is 2131624171. LABEL_DELETEALL_CONFIRM at 2131624000 is a different
         * string.
         */
        public static final int MESSAGE_DELETE_ALL = 2131624171;

        // Application context
        public static final int action_settings = 2131624432;

        // Titles
        public static final int TITLE_ABOUT = 2131624375;
        /**
         * The TITLE_* constants are split over several blocks but fill 2131624375 to 2131624414,
         * 40 values with no break, in name order. TITLE_ABOUT is the lowest and TITLE_USERSETUP
         * the highest.
         */
        public static final int TITLE_ACKNOWLEDGEMENTS = 2131624376;
        public static final int TITLE_ALL = 2131624378;
        public static final int TITLE_INFO = 2131624389;
        public static final int TITLE_LEGAL = 2131624391;
        public static final int TITLE_MORE = 2131624395;
        public static final int TITLE_NETWORK = 2131624396;
        public static final int TITLE_PRINTERS = 2131624401;
        /**
         * TITLE_PRINTERS (2131624401) is declared before TITLE_PRINTERDETAILS (2131624400), though
         * its value is one higher. Value order follows the names, not the source order.
         */
        public static final int TITLE_PRINTERDETAILS = 2131624400;
        public static final int TITLE_SELECT_PRINTER = 2131624409;
        public static final int TITLE_SETTINGS = 2131624412;
        public static final int TITLE_USERACCOUNTS = 2131624413;

        /**
         * This is the second ERROR_* block. Its values interleave with the first: ERROR_CONNECTION
         * (2131623939) falls between ERROR_CHECK_USERNAME_PASSWORD (2131623938) above and
         * ERROR_CONTACTSDENIED (2131623940) here.
         */
        public static final int ERROR_INVALID_CREDENTIALS = 2131623943;
        public static final int ERROR_AUTHENTICATION = 2131623936;
        public static final int ERROR_CONTACTSDENIED = 2131623940;
        public static final int ERROR_CONNECTION = 2131623939;
        public static final int ERROR_COPYDOC = 2131623941;
        public static final int ERROR_DIRCREATE = 2131623942;
        public static final int ERROR_LOADDOC = 2131623944;
        public static final int ERROR_MISSING_DOCAPIURL = 2131623946;
        public static final int ERROR_QRINVALIDCODE = 2131623949;
        public static final int ERROR_QRNOTFOUND = 2131623950;
        public static final int ERROR_QRRELEASENOTFOUND = 2131623951;
        public static final int ERROR_RESTRICTED = 2131623955;
        public static final int ERROR_VISIT_WEBPAGE = 2131623957;

        /**
         * This second LABEL_* block interleaves by value with the first. LABEL_AVAILABLE
         * (2131623979) and LABEL_BW (2131623980) fall between LABEL_AUTH_REQUIRED (2131623978) and
         * LABEL_CANCEL (2131623981) above.
         */
        public static final int LABEL_AVAILABLE = 2131623979;
        public static final int LABEL_BW = 2131623980;
        public static final int LABEL_COLOR = 2131623984;
        public static final int LABEL_CONFIRMATION = 2131623985;
        public static final int LABEL_DEFAULTSERVICE = 2131623998;
        public static final int LABEL_DELETEALL_CONFIRM = 2131624000;
        public static final int LABEL_DELETEPRINTER = 2131624001;
        public static final int LABEL_DISABLED = 2131624007;
        public static final int LABEL_DO_MANUALLY = 2131624015;
        public static final int LABEL_EMAIL = 2131624019;
        public static final int LABEL_FAILED = 2131624026;
        public static final int LABEL_FILE = 2131624027;
        public static final int LABEL_HOSTED = 2131624033;
        public static final int LABEL_JOB = 2131624036;
        /**
         * LABEL_JOB (2131624036) and LABEL_JOBHELD (2131624038) bracket LABEL_JOBFEE (2131624037),
         * which is declared in the earlier block.
         */
        public static final int LABEL_JOBHELD = 2131624038;
        public static final int LABEL_LENGTH = 2131624044;
        public static final int LABEL_NO = 2131624059;
        public static final int LABEL_NOPRINTER = 2131624067;
        public static final int LABEL_NOPRINTERTAP = 2131624068;
        public static final int LABEL_NOTSET = 2131624076;
        public static final int LABEL_NUMERIC = 2131624077;
        public static final int LABEL_OPTIONAL = 2131624082;
        public static final int LABEL_PAGE = 2131624084;
        public static final int LABEL_PAGES = 2131624086;
        public static final int LABEL_PENDING = 2131624091;
        public static final int LABEL_PHOTO = 2131624092;
        public static final int LABEL_PRINTERCHANGE = 2131624096;
        /**
         * LABEL_PRINTERCHANGE, PRINTERSFOUND, PRINTERSTOTAL and PRINTER_UPDATED take 2131624096 to
         * 2131624099, with the underscored name last.
         */
        public static final int LABEL_PRINTERSFOUND = 2131624097;
        public static final int LABEL_PRINTERSTOTAL = 2131624098;
        public static final int LABEL_PRINTER_UPDATED = 2131624099;
        public static final int LABEL_PROCESS = 2131624109;
        public static final int LABEL_RELEASECONFIRM = 2131624114;
        public static final int LABEL_RELEASING = 2131624118;
        public static final int LABEL_REMOVECONTACT = 2131624120;
        public static final int LABEL_REQUIRED = 2131624122;
        public static final int LABEL_REQUIRESAUTH = 2131624123;
        public static final int LABEL_RE_SUBMIT_PRINT_JOB = 2131624127;
        public static final int LABEL_SAVEPRINTER = 2131624129;
        public static final int LABEL_SCANCODE = 2131624130;
        public static final int LABEL_SEARCHHERE = 2131624131;
        public static final int LABEL_SERVICE = 2131624138;
        public static final int LABEL_SERVICES = 2131624139;
        public static final int LABEL_SUCCESS = 2131624148;
        public static final int LABEL_TRUST_SERVICE = 2131624152;
        public static final int LABEL_UNIVERSAL = 2131624153;
        public static final int LABEL_USERCREDENTIALS = 2131624160;
        public static final int LABEL_WARN_DEFAULTSERVICE = 2131624163;
        public static final int LABEL_WARN_SERVICE = 2131624164;
        public static final int LABEL_WEB = 2131624165;
        public static final int LABEL_YES = 2131624168;

        /**
         * PON_DISC_DATA_30 to _36 are seven consecutive values, 2131624173 to 2131624179.
         */
        public static final int PON_DISC_DATA_30 = 2131624173;
        public static final int PON_DISC_DATA_31 = 2131624174;
        public static final int PON_DISC_DATA_32 = 2131624175;
        public static final int PON_DISC_DATA_33 = 2131624176;
        public static final int PON_DISC_DATA_34 = 2131624177;
        public static final int PON_DISC_DATA_35 = 2131624178;
        public static final int PON_DISC_DATA_36 = 2131624179;
        /**
         * The 123 PON_LABEL_n constants fill 2131624180 to 2131624302 in text order of their
         * names, not numeric order. PON_LABEL_1 is 2131624180, PON_LABEL_10 is 2131624181 and
         * PON_LABEL_100 is 2131624182, so a value cannot be computed as a base plus n.
         */
        public static final int PON_LABEL_1 = 2131624180;
        public static final int PON_LABEL_10 = 2131624181;
        public static final int PON_LABEL_100 = 2131624182;
        public static final int PON_LABEL_101 = 2131624183;
        public static final int PON_LABEL_102 = 2131624184;
        public static final int PON_LABEL_103 = 2131624185;
        public static final int PON_LABEL_104 = 2131624186;
        public static final int PON_LABEL_105 = 2131624187;
        public static final int PON_LABEL_106 = 2131624188;
        public static final int PON_LABEL_107 = 2131624189;
        public static final int PON_LABEL_108 = 2131624190;
        public static final int PON_LABEL_109 = 2131624191;
        public static final int PON_LABEL_11 = 2131624192;
        public static final int PON_LABEL_110 = 2131624193;
        public static final int PON_LABEL_111 = 2131624194;
        public static final int PON_LABEL_112 = 2131624195;
        public static final int PON_LABEL_113 = 2131624196;
        public static final int PON_LABEL_114 = 2131624197;
        public static final int PON_LABEL_115 = 2131624198;
        public static final int PON_LABEL_116 = 2131624199;
        public static final int PON_LABEL_117 = 2131624200;
        public static final int PON_LABEL_118 = 2131624201;
        public static final int PON_LABEL_119 = 2131624202;
        public static final int PON_LABEL_12 = 2131624203;
        public static final int PON_LABEL_120 = 2131624204;
        public static final int PON_LABEL_121 = 2131624205;
        public static final int PON_LABEL_122 = 2131624206;
        public static final int PON_LABEL_123 = 2131624207;
        public static final int PON_LABEL_13 = 2131624208;
        public static final int PON_LABEL_14 = 2131624209;
        public static final int PON_LABEL_15 = 2131624210;
        public static final int PON_LABEL_16 = 2131624211;
        public static final int PON_LABEL_17 = 2131624212;
        public static final int PON_LABEL_18 = 2131624213;
        public static final int PON_LABEL_19 = 2131624214;
        /**
         * PON_LABEL_2 is 2131624215, directly after PON_LABEL_19 at 2131624214. This is a worked
         * case of the text ordering.
         */
        public static final int PON_LABEL_2 = 2131624215;
        public static final int PON_LABEL_20 = 2131624216;
        public static final int PON_LABEL_21 = 2131624217;
        public static final int PON_LABEL_22 = 2131624218;
        public static final int PON_LABEL_23 = 2131624219;
        public static final int PON_LABEL_24 = 2131624220;
        public static final int PON_LABEL_25 = 2131624221;
        public static final int PON_LABEL_26 = 2131624222;
        public static final int PON_LABEL_27 = 2131624223;
        public static final int PON_LABEL_28 = 2131624224;
        public static final int PON_LABEL_29 = 2131624225;
        public static final int PON_LABEL_3 = 2131624226;
        public static final int PON_LABEL_30 = 2131624227;
        public static final int PON_LABEL_31 = 2131624228;
        public static final int PON_LABEL_32 = 2131624229;
        public static final int PON_LABEL_33 = 2131624230;
        public static final int PON_LABEL_34 = 2131624231;
        public static final int PON_LABEL_35 = 2131624232;
        public static final int PON_LABEL_36 = 2131624233;
        public static final int PON_LABEL_37 = 2131624234;
        public static final int PON_LABEL_38 = 2131624235;
        public static final int PON_LABEL_39 = 2131624236;
        public static final int PON_LABEL_4 = 2131624237;
        public static final int PON_LABEL_40 = 2131624238;
        public static final int PON_LABEL_41 = 2131624239;
        public static final int PON_LABEL_42 = 2131624240;
        public static final int PON_LABEL_43 = 2131624241;
        public static final int PON_LABEL_44 = 2131624242;
        public static final int PON_LABEL_45 = 2131624243;
        public static final int PON_LABEL_46 = 2131624244;
        public static final int PON_LABEL_47 = 2131624245;
        public static final int PON_LABEL_48 = 2131624246;
        public static final int PON_LABEL_49 = 2131624247;
        public static final int PON_LABEL_5 = 2131624248;
        public static final int PON_LABEL_50 = 2131624249;
        public static final int PON_LABEL_51 = 2131624250;
        public static final int PON_LABEL_52 = 2131624251;
        public static final int PON_LABEL_53 = 2131624252;
        public static final int PON_LABEL_54 = 2131624253;
        public static final int PON_LABEL_55 = 2131624254;
        public static final int PON_LABEL_56 = 2131624255;
        public static final int PON_LABEL_57 = 2131624256;
        public static final int PON_LABEL_58 = 2131624257;
        public static final int PON_LABEL_59 = 2131624258;
        public static final int PON_LABEL_6 = 2131624259;
        public static final int PON_LABEL_60 = 2131624260;
        public static final int PON_LABEL_61 = 2131624261;
        public static final int PON_LABEL_62 = 2131624262;
        public static final int PON_LABEL_63 = 2131624263;
        public static final int PON_LABEL_64 = 2131624264;
        public static final int PON_LABEL_65 = 2131624265;
        public static final int PON_LABEL_66 = 2131624266;
        public static final int PON_LABEL_67 = 2131624267;
        public static final int PON_LABEL_68 = 2131624268;
        public static final int PON_LABEL_69 = 2131624269;
        public static final int PON_LABEL_7 = 2131624270;
        public static final int PON_LABEL_70 = 2131624271;
        public static final int PON_LABEL_71 = 2131624272;
        public static final int PON_LABEL_72 = 2131624273;
        public static final int PON_LABEL_73 = 2131624274;
        public static final int PON_LABEL_74 = 2131624275;
        public static final int PON_LABEL_75 = 2131624276;
        public static final int PON_LABEL_76 = 2131624277;
        public static final int PON_LABEL_77 = 2131624278;
        public static final int PON_LABEL_78 = 2131624279;
        public static final int PON_LABEL_79 = 2131624280;
        public static final int PON_LABEL_8 = 2131624281;
        public static final int PON_LABEL_80 = 2131624282;
        public static final int PON_LABEL_81 = 2131624283;
        public static final int PON_LABEL_82 = 2131624284;
        public static final int PON_LABEL_83 = 2131624285;
        public static final int PON_LABEL_84 = 2131624286;
        public static final int PON_LABEL_85 = 2131624287;
        public static final int PON_LABEL_86 = 2131624288;
        public static final int PON_LABEL_87 = 2131624289;
        public static final int PON_LABEL_88 = 2131624290;
        public static final int PON_LABEL_89 = 2131624291;
        /**
         * PON_LABEL_9 (2131624292) comes after PON_LABEL_89 (2131624291) and before PON_LABEL_90
         * (2131624293).
         */
        public static final int PON_LABEL_9 = 2131624292;
        public static final int PON_LABEL_90 = 2131624293;
        public static final int PON_LABEL_91 = 2131624294;
        public static final int PON_LABEL_92 = 2131624295;
        public static final int PON_LABEL_93 = 2131624296;
        public static final int PON_LABEL_94 = 2131624297;
        public static final int PON_LABEL_95 = 2131624298;
        public static final int PON_LABEL_96 = 2131624299;
        public static final int PON_LABEL_97 = 2131624300;
        public static final int PON_LABEL_98 = 2131624301;
        public static final int PON_LABEL_99 = 2131624302;
        /**
         * The 22 PON_LABEL_DATA_n constants take 2131624303 to 2131624324 in the same text order.
         * For instance, PON_LABEL_DATA_2 is 2131624314, right after PON_LABEL_DATA_19 at
         * 2131624313.
         */
        public static final int PON_LABEL_DATA_1 = 2131624303;
        public static final int PON_LABEL_DATA_10 = 2131624304;
        public static final int PON_LABEL_DATA_11 = 2131624305;
        public static final int PON_LABEL_DATA_12 = 2131624306;
        public static final int PON_LABEL_DATA_13 = 2131624307;
        public static final int PON_LABEL_DATA_14 = 2131624308;
        public static final int PON_LABEL_DATA_15 = 2131624309;
        public static final int PON_LABEL_DATA_16 = 2131624310;
        public static final int PON_LABEL_DATA_17 = 2131624311;
        public static final int PON_LABEL_DATA_18 = 2131624312;
        public static final int PON_LABEL_DATA_19 = 2131624313;
        public static final int PON_LABEL_DATA_2 = 2131624314;
        public static final int PON_LABEL_DATA_20 = 2131624315;
        public static final int PON_LABEL_DATA_21 = 2131624316;
        public static final int PON_LABEL_DATA_22 = 2131624317;
        public static final int PON_LABEL_DATA_3 = 2131624318;
        public static final int PON_LABEL_DATA_4 = 2131624319;
        public static final int PON_LABEL_DATA_5 = 2131624320;
        public static final int PON_LABEL_DATA_6 = 2131624321;
        public static final int PON_LABEL_DATA_7 = 2131624322;
        public static final int PON_LABEL_DATA_8 = 2131624323;
        public static final int PON_LABEL_DATA_9 = 2131624324;
        /**
         * The six PON_LABEL_NL_* constants take 2131624325 to 2131624330 by text order of their
         * suffixes: 2, 23, 25, 27, 28, 3.
         */
        public static final int PON_LABEL_NL_2 = 2131624325;
        public static final int PON_LABEL_NL_23 = 2131624326;
        public static final int PON_LABEL_NL_25 = 2131624327;
        public static final int PON_LABEL_NL_27 = 2131624328;
        public static final int PON_LABEL_NL_28 = 2131624329;
        public static final int PON_LABEL_NL_3 = 2131624330;
        /**
         * The 43 PON_MESSAGE_n constants take 2131624331 to 2131624373, again in text order.
         * PON_MESSAGE_2 is 2131624342, after PON_MESSAGE_19 at 2131624341.
         */
        public static final int PON_MESSAGE_1 = 2131624331;
        public static final int PON_MESSAGE_10 = 2131624332;
        public static final int PON_MESSAGE_11 = 2131624333;
        public static final int PON_MESSAGE_12 = 2131624334;
        public static final int PON_MESSAGE_13 = 2131624335;
        public static final int PON_MESSAGE_14 = 2131624336;
        public static final int PON_MESSAGE_15 = 2131624337;
        public static final int PON_MESSAGE_16 = 2131624338;
        public static final int PON_MESSAGE_17 = 2131624339;
        public static final int PON_MESSAGE_18 = 2131624340;
        public static final int PON_MESSAGE_19 = 2131624341;
        public static final int PON_MESSAGE_2 = 2131624342;
        public static final int PON_MESSAGE_20 = 2131624343;
        public static final int PON_MESSAGE_21 = 2131624344;
        public static final int PON_MESSAGE_22 = 2131624345;
        public static final int PON_MESSAGE_23 = 2131624346;
        public static final int PON_MESSAGE_24 = 2131624347;
        public static final int PON_MESSAGE_25 = 2131624348;
        public static final int PON_MESSAGE_26 = 2131624349;
        public static final int PON_MESSAGE_27 = 2131624350;
        public static final int PON_MESSAGE_28 = 2131624351;
        public static final int PON_MESSAGE_29 = 2131624352;
        public static final int PON_MESSAGE_3 = 2131624353;
        public static final int PON_MESSAGE_30 = 2131624354;
        public static final int PON_MESSAGE_31 = 2131624355;
        public static final int PON_MESSAGE_32 = 2131624356;
        public static final int PON_MESSAGE_33 = 2131624357;
        public static final int PON_MESSAGE_34 = 2131624358;
        public static final int PON_MESSAGE_35 = 2131624359;
        public static final int PON_MESSAGE_36 = 2131624360;
        public static final int PON_MESSAGE_37 = 2131624361;
        public static final int PON_MESSAGE_38 = 2131624362;
        public static final int PON_MESSAGE_39 = 2131624363;
        public static final int PON_MESSAGE_4 = 2131624364;
        public static final int PON_MESSAGE_40 = 2131624365;
        public static final int PON_MESSAGE_41 = 2131624366;
        public static final int PON_MESSAGE_42 = 2131624367;
        public static final int PON_MESSAGE_43 = 2131624368;
        public static final int PON_MESSAGE_5 = 2131624369;
        public static final int PON_MESSAGE_6 = 2131624370;
        public static final int PON_MESSAGE_7 = 2131624371;
        public static final int PON_MESSAGE_8 = 2131624372;
        public static final int PON_MESSAGE_9 = 2131624373;
        /**
         * This value, 2131624374, sits directly between PON_MESSAGE_9 (2131624373) and TITLE_ABOUT
         * (2131624375).
         */
        public static final int SOLLAVIK_SERVICE_DEFAULT_PATH = 2131624374;

        /**
         * LABEL_ALPHANUMERIC (2131623975) lies between LABEL_ALLPAGES (2131623974) and
         * LABEL_ATTACHMENT (2131623976), though it is declared here, far from them.
         */
        public static final int LABEL_ALPHANUMERIC = 2131623975;

        // Processing
        public static final int TITLE_AUTHJOB = 2131624379;

        /**
         * TITLE_AUTHJOB (2131624379) and TITLE_AUTHORIZED (2131624380) are adjacent.
         * TITLE_BOOKMARK and TITLE_BOOKMARKS (2131624381 and 2131624382) are two strings.
         */
        public static final int TITLE_AUTHORIZED = 2131624380;
        public static final int TITLE_BOOKMARK = 2131624381;
        public static final int TITLE_BOOKMARKS = 2131624382;
        public static final int TITLE_ENTERPRISE = 2131624387;
        public static final int TITLE_LOCATION = 2131624393;

        public static final int TITLE_PRINTHISTORY = 2131624402;
        public static final int TITLE_PRINT_OPTIONS = 2131624403;
        public static final int TITLE_QRSCANNER = 2131624405;
        public static final int TITLE_RELEASE_JOB = 2131624406;
        public static final int TITLE_SEARCH = 2131624408;
        public static final int TITLE_SERVICES = 2131624410;
        public static final int TITLE_SERVICESETUP = 2131624411;
        public static final int TITLE_USERSETUP = 2131624414;
        public static final int TITLE_DIAGNOSTICS = 2131624383;

        public static final int TITLE_LOADDOC = 2131624392;
        public static final int TITLE_JOBDETAILS = 2131624390;

        /**
         * The 21 title_action_* strings fill 2131624577 to 2131624597 without a break. They are
         * StringRes literals and are not linked to the IdRes action_generic_* ids, which come from
         * R.id.
         */
        public static final int title_action_accept = 2131624577;
        public static final int title_action_back = 2131624578;
        public static final int title_action_bookmark = 2131624579;
        public static final int title_action_cancel = 2131624580;
        public static final int title_action_change_folder = 2131624581;
        public static final int title_action_discard = 2131624582;
        public static final int title_action_edit = 2131624583;
        public static final int title_action_forward = 2131624584;
        public static final int title_action_link = 2131624585;
        public static final int title_action_location = 2131624586;
        public static final int title_action_new = 2131624587;
        public static final int title_action_preference = 2131624588;
        public static final int title_action_print = 2131624589;
        public static final int title_action_refresh = 2131624590;
        public static final int title_action_resend = 2131624591;
        public static final int title_action_save = 2131624592;
        public static final int title_action_search = 2131624593;
        public static final int title_action_set_default = 2131624594;
        public static final int title_action_set_home = 2131624595;
        public static final int title_action_settings = 2131624596;
        public static final int title_action_unset_default = 2131624597;

        /**
         * TITLE_MESSAGE (2131624394) and TITLE_INBOX (2131624388) are declared together but are
         * not adjacent by value.
         */
        public static final int TITLE_MESSAGE = 2131624394;
        public static final int TITLE_INBOX = 2131624388;

        public static final int TITLE_EMAILACCOUNTS = 2131624385;
        public static final int TITLE_EMAILSETUP = 2131624386;
        /**
         * The title_email_* strings interleave across two blocks. folder_list is 2131624602, then
         * gmail 2131624603, icloud 2131624604, message_detail 2131624605, message_list 2131624606,
         * outlook 2131624607 and yahoo 2131624608.
         */
        public static final int title_email_gmail = 2131624603;
        public static final int title_email_icloud = 2131624604;
        public static final int title_email_outlook = 2131624607;
        public static final int title_email_yahoo = 2131624608;

        public static final int title_email_folder_list = 2131624602;
        public static final int title_email_message_detail = 2131624605;
        public static final int title_email_message_list = 2131624606;

        /**
         * The three title_preference_* strings are declared user, email, device management, but
         * their values are email 2131624612, mobile_device_management 2131624613, user 2131624614.
         */
        public static final int title_preference_user_accounts = 2131624614;
        public static final int title_preference_email_accounts = 2131624612;
        public static final int title_preference_mobile_device_management = 2131624613;
        public static final int title_function_list = 2131624609;
        public static final int TITLE_PHOTOS = 2131624398;
        public static final int TITLE_PHOTOPREVIEW = 2131624397;
        public static final int TITLE_PREVIEW = 2131624399;
        public static final int TITLE_SAVED = 2131624407;

        public static final int TITLE_PRINT_PLUGIN = 2131624404;

        /**
         * Despite its fragment_ prefix, this is a StringRes literal (2131624473). It is unrelated
         * to LayoutRes.fragment_print_setting (2130903087).
         */
        public static final int fragment_print_setting_dpi_prompt = 2131624473;

        /**
         * This third LABEL_* block also slots into the shared name order. LABEL_DELETE is
         * 2131623999, between LABEL_DEFAULTSERVICE (2131623998) and LABEL_DELETEALL_CONFIRM
         * (2131624000), both declared in the second block.
         */
        public static final int LABEL_ADDACCOUNT = 2131623962;
        public static final int LABEL_DEFAULTACCOUNT = 2131623997;
        public static final int LABEL_DELETE = 2131623999;
        public static final int LABEL_DELETE_WEB_BOOKMARK = 2131624002;
        public static final int LABEL_DELETE_WEB_HISTORY = 2131624003;
        public static final int LABEL_DESCRIPTION = 2131624004;
        public static final int LABEL_DEVICE = 2131624005;
        public static final int LABEL_DIAGNOSTICS_INFO = 2131624006;
        public static final int LABEL_DOCUMENTS = 2131624010;
        public static final int LABEL_RELEASE_INFO = 2131624116;
        public static final int LABEL_RELEASE_WEB_INFO = 2131624117;
        public static final int LABEL_SELECT_PRINTER = 2131624134;

        /**
         * TITLE_ADDBOOKMARK (2131624377) and TITLE_EDITBOOKMARK (2131624384) are part of the
         * TITLE_* range even though they are declared here.
         */
        public static final int TITLE_ADDBOOKMARK = 2131624377;
        public static final int TITLE_EDITBOOKMARK = 2131624384;

        public static final int title_location_request_service_provider = 2131624610;
        public static final int title_module_pick_service = 2131624611;
        public static final int title_settings_general = 2131624615;
        public static final int title_settings_public_service = 2131624616;

        /**
         * These four lowercase strings are scattered by value: app_picker_name 2131624435, colon
         * 2131624438, print_job_time_format 2131624573 and search_hint 2131624576.
         */
        public static final int app_picker_name = 2131624435;
        public static final int colon = 2131624438;
        public static final int search_hint = 2131624576;
        public static final int print_job_time_format = 2131624573;

        /**
         * label_account_prompt_accounttype and label_account_prompt_show_password are 2131624511
         * and 2131624512, just below the label_account_type_* strings at 2131624513 to 2131624516.
         */
        public static final int label_account_prompt_accounttype = 2131624511;
        public static final int label_account_prompt_show_password = 2131624512;
        public static final int label_error_message_activity_does_not_implemnt_delegate = 2131624519;
        public static final int label_webview_useragent_brand = 2131624530;
        public static final int label_webview_useragent_root = 2131624531;

        // Google Play services
        public static final int auth_google_play_services_client_facebook_display_name = 2131624436;
        /**
         * The auth_* and common_* strings run from 2131624436 to 2131624470. colon (2131624438)
         * sits between the two auth_* entries and the first common_* entry by value.
         */
        public static final int auth_google_play_services_client_google_display_name = 2131624437;
        public static final int common_android_wear_notification_needs_update_text = 2131624439;
        public static final int common_android_wear_update_text = 2131624440;
        public static final int common_android_wear_update_title = 2131624441;
        public static final int common_google_play_services_api_unavailable_text = 2131624442;
        public static final int common_google_play_services_enable_button = 2131624443;
        public static final int common_google_play_services_enable_text = 2131624444;
        public static final int common_google_play_services_enable_title = 2131624445;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131624446;
        public static final int common_google_play_services_install_button = 2131624447;
        public static final int common_google_play_services_install_text_phone = 2131624448;
        public static final int common_google_play_services_install_text_tablet = 2131624449;
        public static final int common_google_play_services_install_title = 2131624450;
        public static final int common_google_play_services_invalid_account_text = 2131624451;
        public static final int common_google_play_services_invalid_account_title = 2131624452;
        public static final int common_google_play_services_needs_enabling_title = 2131624453;
        public static final int common_google_play_services_network_error_text = 2131624454;
        public static final int common_google_play_services_network_error_title = 2131624455;
        public static final int common_google_play_services_notification_needs_update_title = 2131624456;
        public static final int common_google_play_services_notification_ticker = 2131624457;
        public static final int common_google_play_services_sign_in_failed_text = 2131624458;
        public static final int common_google_play_services_sign_in_failed_title = 2131624459;
        public static final int common_google_play_services_unknown_issue = 2131624460;
        public static final int common_google_play_services_unsupported_text = 2131624461;
        public static final int common_google_play_services_unsupported_title = 2131624462;
        public static final int common_google_play_services_update_button = 2131624463;
        public static final int common_google_play_services_update_text = 2131624464;
        public static final int common_google_play_services_update_title = 2131624465;
        public static final int common_google_play_services_updating_text = 2131624466;
        public static final int common_google_play_services_updating_title = 2131624467;
        public static final int common_open_on_phone = 2131624468;
        public static final int common_signin_button_text = 2131624469;
        public static final int common_signin_button_text_long = 2131624470;

        // Screen view names
        public static final int ga_view_about_acknowledgement_screen = 2131624474;
        /**
         * The 37 ga_view_* strings fill 2131624474 to 2131624510 without a break, ordered by name.
         * ga_view_about_acknowledgement_screen (2131624474) comes before ga_view_about_screen
         * (2131624476) because an underscore follows about in the first two.
         */
        public static final int ga_view_about_legal_screen = 2131624475;
        public static final int ga_view_about_screen = 2131624476;
        public static final int ga_view_account_setup_screen = 2131624477;
        public static final int ga_view_accounts_screen = 2131624478;
        public static final int ga_view_activity_printers = 2131624479;
        public static final int ga_view_diagnostics_screen = 2131624480;
        public static final int ga_view_document_box = 2131624481;
        public static final int ga_view_document_cloud_authentication = 2131624482;
        public static final int ga_view_document_dropbox = 2131624483;
        public static final int ga_view_document_external_sdcard = 2131624484;
        public static final int ga_view_document_google_drive = 2131624485;
        public static final int ga_view_document_internal_sdcard = 2131624486;
        public static final int ga_view_document_onedrive = 2131624487;
        public static final int ga_view_document_screen = 2131624488;
        public static final int ga_view_job_authorize_screen = 2131624489;
        public static final int ga_view_job_detail_screen = 2131624490;
        public static final int ga_view_job_input_screen = 2131624491;
        public static final int ga_view_job_web_release_screen = 2131624492;
        public static final int ga_view_jobs_history_screen = 2131624493;
        public static final int ga_view_main_screen = 2131624494;
        public static final int ga_view_photo_screen = 2131624495;
        public static final int ga_view_print_options_screen = 2131624496;
        public static final int ga_view_print_preview_screen = 2131624497;
        public static final int ga_view_printer_detail_screen = 2131624498;
        public static final int ga_view_printer_triage_screen = 2131624499;
        public static final int ga_view_printers_authorized_screen = 2131624500;
        public static final int ga_view_printers_broadcast_screen = 2131624501;
        public static final int ga_view_printers_location_screen = 2131624502;
        public static final int ga_view_printers_saved_screen = 2131624503;
        public static final int ga_view_printers_search_screen = 2131624504;
        public static final int ga_view_qr_screen_screen = 2131624505;
        public static final int ga_view_release_printer_info_screen = 2131624506;
        public static final int ga_view_service_setup_screen = 2131624507;
        public static final int ga_view_services_screen = 2131624508;
        public static final int ga_view_setting_screen = 2131624509;
        public static final int ga_view_web_screen = 2131624510;

        // Messages
        public static final int msg_bulk_mode_scanned = 2131624532;
        /**
         * These msg_* strings take 2131624532 to 2131624538. msg_encode_contents_failed, msg_error
         * and msg_invalid_value, declared earlier, continue the run at 2131624539 to 2131624541.
         */
        public static final int msg_camera_framework_bug = 2131624533;
        public static final int msg_default_format = 2131624534;
        public static final int msg_default_meta = 2131624535;
        public static final int msg_default_mms_subject = 2131624536;
        public static final int msg_default_time = 2131624537;
        public static final int msg_default_type = 2131624538;

        // Preferences
        public static final int preferences_actions_title = 2131624543;
        /**
         * The 30 preferences_* strings fill 2131624543 to 2131624572. The front_light auto, off
         * and on forms (2131624554 to 2131624556) are three separate strings.
         */
        public static final int preferences_auto_focus_title = 2131624544;
        public static final int preferences_auto_open_web_title = 2131624545;
        public static final int preferences_bulk_mode_summary = 2131624546;
        public static final int preferences_bulk_mode_title = 2131624547;
        public static final int preferences_device_bug_workarounds_title = 2131624548;
        public static final int preferences_disable_barcode_scene_mode_title = 2131624549;
        public static final int preferences_disable_continuous_focus_summary = 2131624550;
        public static final int preferences_disable_continuous_focus_title = 2131624551;
        public static final int preferences_disable_exposure_title = 2131624552;
        public static final int preferences_disable_metering_title = 2131624553;
        public static final int preferences_front_light_auto = 2131624554;
        public static final int preferences_front_light_off = 2131624555;
        public static final int preferences_front_light_on = 2131624556;
        public static final int preferences_front_light_summary = 2131624557;
        public static final int preferences_front_light_title = 2131624558;
        public static final int preferences_general_title = 2131624559;
        public static final int preferences_invert_scan_summary = 2131624560;
        public static final int preferences_invert_scan_title = 2131624561;
        public static final int preferences_name = 2131624562;
        public static final int preferences_orientation_title = 2131624563;
        public static final int preferences_play_beep_title = 2131624564;
        public static final int preferences_remember_duplicates_summary = 2131624565;
        public static final int preferences_remember_duplicates_title = 2131624566;
        public static final int preferences_result_title = 2131624567;
        public static final int preferences_scanning_title = 2131624568;
        public static final int preferences_search_country = 2131624569;
        public static final int preferences_supplemental_summary = 2131624570;
        public static final int preferences_supplemental_title = 2131624571;
        public static final int preferences_vibrate_title = 2131624572;
    }


    /**
     * Colors.
     */
    public static final class ColorRes {
        /**
         * These first eight ColorRes fields are written public final static, which Java treats
         * exactly like public static final. ColorRes values range from SpringGreen at 2131296256
         * to common_signin_btn_text_light at 2131296423.
         */
        public final static int black = 2131296267;
        /**
         * possible_result_points (2131296367) and result_points (2131296390) are two colors, not
         * one.
         */
        public final static int possible_result_points = 2131296367;
        public final static int viewfinder_laser = 2131296410;
        public final static int result_view = 2131296392;
        public final static int darkBlue = 2131296293;
        public final static int result_points = 2131296390;
        public final static int viewfinder_mask = 2131296411;

        /**
         * white is 2131296412. Every other ColorRes value is below it except the two
         * common_signin_btn_text_* colors.
         */
        public final static int white = 2131296412;

        /**
         * The *screen_*_color constants are each tied to one screen name and are declared apart
         * from their neighbors by value. For example, previewscreen_options_background_color is
         * 2131296371, while previewscreen_background_color is 2131296368.
         */
        public static final int previewscreen_options_background_color = 2131296371;
        public static final int module_entry_account_list_background = 2131296334;
        public static final int printersscreen_navigation_tab_selected_text_color = 2131296386;
        public static final int printersscreen_navigation_tab_unselected_text_color = 2131296387;
        public static final int jobdetailsscreen_background_color = 2131296315;
        public static final int settingsscreen_background_color = 2131296399;
        public static final int printerdetailsscreen_background_color = 2131296384;
        public static final int printersscreen_background_color = 2131296385;
        public static final int historyscreen_background_color = 2131296309;
        /**
         * The module_entry_* colors share simple names with IdRes fields.
         * ColorRes.module_entry_printers is the literal 2131296346, while
         * IdRes.module_entry_printers copies R.id, so an unqualified or wrongly qualified name
         * yields a different constant.
         */
        public static final int module_entry_service_detail = 2131296349;
        public static final int module_entry_printers = 2131296346;
        public static final int module_entry_search_printer = 2131296348;
        public static final int module_entry_enterprise_printer = 2131296342;
        public static final int module_entry_broadcast_printer = 2131296336;
        public static final int module_entry_nearby_printer = 2131296344;
        public static final int module_entry_saved_printer = 2131296347;
        public static final int module_entry_service_list_background = 2131296350;
        public static final int module_entry_service_list_pick_background = 2131296352;
        public static final int module_entry_account_detail = 2131296333;

        /**
         * SpringGreen is declared mid-class, but at 2131296256 it is the lowest ColorRes value.
         */
        public static final int SpringGreen = 2131296256;
        public static final int black_overlay = 2131296268;
        public static final int brightBlue = 2131296269;
        public static final int brightGreen = 2131296270;
        public static final int brightRed = 2131296271;
        public static final int button_text_color = 2131296280;
        public static final int button_text_disabled_color = 2131296281;
        public static final int common_action_bar_splitter = 2131296282;
        public static final int common_signin_btn_dark_text_default = 2131296283;
        public static final int common_signin_btn_dark_text_disabled = 2131296284;
        public static final int common_signin_btn_dark_text_focused = 2131296285;
        public static final int common_signin_btn_dark_text_pressed = 2131296286;
        public static final int common_signin_btn_default_background = 2131296287;
        public static final int common_signin_btn_light_text_default = 2131296288;
        public static final int common_signin_btn_light_text_disabled = 2131296289;
        public static final int common_signin_btn_light_text_focused = 2131296290;
        public static final int common_signin_btn_light_text_pressed = 2131296291;
        /**
         * These two are the highest ColorRes values (2131296422 and 2131296423), above white.
         * DrawableRes has fields with the same names at 2130837574 and 2130837581.
         */
        public static final int common_signin_btn_text_dark = 2131296422;
        public static final int common_signin_btn_text_light = 2131296423;
        public static final int contents_text = 2131296292;
        public static final int darkGray = 2131296294;
        public static final int encode_view = 2131296299;
        public static final int fragment_generic_background_color = 2131296300;
        public static final int fragment_list_background_color = 2131296301;
        public static final int fragment_web_browser_controls_bottom_color = 2131296302;
        public static final int fragment_web_browser_controls_top_color = 2131296303;
        public static final int grayDivider = 2131296304;
        /**
         * The five ics* colors take 2131296310 to 2131296314, in name order black, darkblue, grey,
         * lightblue, white.
         */
        public static final int icsblack = 2131296310;
        public static final int icsdarkblue = 2131296311;
        public static final int icsgrey = 2131296312;
        public static final int icslightblue = 2131296313;
        public static final int icswhite = 2131296314;
        public static final int lightGray = 2131296316;
        public static final int location_printer_command_imageview_background = 2131296319;
        public static final int mainscreen_background_color = 2131296320;
        public static final int mainscreen_button_background_color = 2131296321;
        public static final int mainscreen_button_background_dark_color = 2131296322;
        public static final int mainscreen_button_shadow_color = 2131296323;
        public static final int mainscreen_button_shadow_dark_color = 2131296324;
        public static final int mainscreen_button_text_color = 2131296325;
        public static final int mainscreen_toolbar_background_color = 2131296326;
        public static final int mainscreen_toolbar_text_color = 2131296327;
        public static final int module_entry_account_list_item_background = 2131296335;
        public static final int module_entry_document_list_background = 2131296337;
        public static final int module_entry_email_folder_list = 2131296338;
        public static final int module_entry_email_list_background = 2131296339;
        public static final int module_entry_email_message_detail = 2131296340;
        public static final int module_entry_email_message_list = 2131296341;
        public static final int module_entry_file_browser = 2131296343;
        public static final int module_entry_print_job_detail_item_background = 2131296345;
        public static final int module_entry_service_list_item_background = 2131296351;
        public static final int module_entry_settings_item_background = 2131296353;
        public static final int module_printer_detail_group_background_color = 2131296354;
        public static final int module_printer_detail_separator_color = 2131296355;
        public static final int navigationbar_background_color = 2131296356;
        public static final int navigationbar_text_color = 2131296357;
        /**
         * The notification print-job colors fill 2131296358 to 2131296363. They hold aux and main
         * text colors plus failed, pending, started and successful backgrounds.
         */
        public static final int notification_print_job_aux_text = 2131296358;
        public static final int notification_print_job_failed_background = 2131296359;
        public static final int notification_print_job_main_text = 2131296360;
        public static final int notification_print_job_pending_background = 2131296361;
        public static final int notification_print_job_started_background = 2131296362;
        public static final int notification_print_job_successful_background = 2131296363;
        public static final int offWhite = 2131296364;
        /**
         * opaque_black (2131296365), black (2131296267), black_overlay (2131296268) and
         * transparent_black (2131296409) are four separate colors.
         */
        public static final int opaque_black = 2131296365;
        public static final int photosscreen_background_color = 2131296366;
        public static final int previewscreen_background_color = 2131296368;
        public static final int previewscreen_button_background_color = 2131296369;
        public static final int previewscreen_button_text_color = 2131296370;
        public static final int previewscreen_pagelabel_background_color = 2131296372;
        public static final int previewscreen_pagelabel_border_color = 2131296373;
        public static final int previewscreen_pagelabel_text_color = 2131296374;
        public static final int printerbar_background_color = 2131296383;
        public static final int printersscreen_searchbar_background_color = 2131296388;
        public static final int result_minor_text = 2131296389;
        public static final int result_text = 2131296391;
        public static final int status_text = 2131296400;
        public static final int text_primary_color = 2131296403;
        public static final int text_primary_color_inverse = 2131296404;
        public static final int text_secondary_color = 2131296405;
        public static final int text_secondary_color_inverse = 2131296406;
        public static final int transGray = 2131296407;
        public static final int transparent = 2131296408;
        public static final int transparent_black = 2131296409;
    }

    /**
     * ArrayRes.
     */
    public static final class ArrayRes {
        /**
         * account_type_labels is 2131165184. It sits apart from the rest of ArrayRes, which fills
         * 2131165201 to 2131165218 without a break.
         */
        public static final int account_type_labels = 2131165184;

        public static final int print_option_collation_list_labels = 2131165201;

        public static final int print_option_color_selection_string_value = 2131165202;

        /**
         * Four duplex label arrays take 2131165203 to 2131165206: duplex_default, duplex_only,
         * simplex_default and simplex_only. Each is its own array, so a caller picks one by naming
         * it.
         */
        public static final int print_option_duplex_duplex_default_list_labels = 2131165203;
        public static final int print_option_duplex_duplex_only_list_labels = 2131165204;

        public static final int print_option_duplex_simplex_default_list_labels = 2131165205;
        public static final int print_option_duplex_simplex_only_list_labels = 2131165206;

        /**
         * The orientation labels and their _preview form are two arrays (2131165207 and
         * 2131165208).
         */
        public static final int print_option_page_orientation_list_labels = 2131165207;
        public static final int print_option_page_orientation_list_labels_preview = 2131165208;

        public static final int print_option_xls_sheet_range = 2131165209;

        /**
         * The dpi labels array (2131165210) and the dpi values array (2131165211) are separate
         * constants. Nothing in this class ties their contents together.
         */
        public static final int print_setting_dpi_list_labels = 2131165210;

        public static final int printer_dpi_list_values = 2131165211;
        /**
         * Height (2131165213) and width (2131165214) are declared before factor, whose value is
         * the lowest of the three at 2131165212.
         */
        public static final int printer_page_size_list_height_values = 2131165213;
        public static final int printer_page_size_list_width_values = 2131165214;
        public static final int printer_page_size_list_factor_values = 2131165212;

        public static final int service_detail_info_ids = 2131165215;

        /**
         * The settings_source_* arrays are icons 2131165216, ids 2131165217 and titles 2131165218.
         * These are three separate array constants.
         */
        public static final int settings_source_icons = 2131165216;
        public static final int settings_source_ids = 2131165217;
        public static final int settings_source_titles = 2131165218;
    }

    /**
     * IntegerRes.
     */
    public static final class IntegerRes {
        /**
         * IntegerRes values run from 2131492865 here to 2131492869. module_printer_selector_mode,
         * declared last, holds 2131492866.
         */
        public static final int google_play_services_version = 2131492865;

        /**
         * The two max-lines values differ, job title at 2131492867 and web URL at 2131492868, so
         * each setting is read through its own field.
         */
        public static final int print_job_detail_job_title_max_lines = 2131492867;

        // Web URL
        public static final int print_job_detail_web_url_max_lines = 2131492868;

        /**
         * printer_marker_padding_in_map (2131492869) is the highest IntegerRes value, though the
         * selector mode constant is declared after it.
         */
        public static final int printer_marker_padding_in_map = 2131492869;

        // Printer selector mode
        public static final int module_printer_selector_mode = 2131492866;
    }
}
