/*
 * Holds fixed integer resource identifiers in two nested holders, one for drawables and one for
 * strings, so callers can pass them wherever a resource id is expected. The values are plain
 * literals and are not read from a generated resource class. Nothing in this code keeps them in
 * step with the resources actually packaged in the app, so any change to those resources means
 * editing these numbers by hand. Field order does not follow value order, so a new entry cannot be
 * placed by searching for the next number.
 */
package app.printer;

/**
 * Contains resource constants.
 */
public final class ResourceConstants {

	/**
	 * Contains drawable resources only
	 */
	public static final class DrawableRes {

		/**
		 * The common_ signin button and open-on-phone drawables form one run of consecutive
		 * values, from 2130837560 to 2130837585, with no gaps.
		 */
		public static final int common_full_open_on_phone=2130837560;
		public static final int common_ic_googleplayservices=2130837561;
		public static final int common_signin_btn_icon_dark=2130837562;
		public static final int common_signin_btn_icon_disabled_dark=2130837563;
		public static final int common_signin_btn_icon_disabled_focus_dark=2130837564;
		public static final int common_signin_btn_icon_disabled_focus_light=2130837565;
		public static final int common_signin_btn_icon_disabled_light=2130837566;
		public static final int common_signin_btn_icon_focus_dark=2130837567;
		public static final int common_signin_btn_icon_focus_light=2130837568;
		public static final int common_signin_btn_icon_light=2130837569;
		public static final int common_signin_btn_icon_normal_dark=2130837570;
		public static final int common_signin_btn_icon_normal_light=2130837571;
		public static final int common_signin_btn_icon_pressed_dark=2130837572;
		public static final int common_signin_btn_icon_pressed_light=2130837573;
		public static final int common_signin_btn_text_dark=2130837574;
		public static final int common_signin_btn_text_disabled_dark=2130837575;
		public static final int common_signin_btn_text_disabled_focus_dark=2130837576;
		public static final int common_signin_btn_text_disabled_focus_light=2130837577;
		public static final int common_signin_btn_text_disabled_light=2130837578;
		public static final int common_signin_btn_text_focus_dark=2130837579;
		public static final int common_signin_btn_text_focus_light=2130837580;
		public static final int common_signin_btn_text_light=2130837581;
		public static final int common_signin_btn_text_normal_dark=2130837582;
		public static final int common_signin_btn_text_normal_light=2130837583;
		public static final int common_signin_btn_text_pressed_dark=2130837584;
		public static final int common_signin_btn_text_pressed_light=2130837585;
		/**
		 * These three job-status icons (caution, fail and success) are consecutive values,
		 * separate from the run above.
		 */
		public static final int ic_ios_job_caution = 2130837669;
		public static final int ic_ios_job_fail = 2130837670;
		public static final int ic_ios_job_success = 2130837671;
		/**
		 * The plusone client icons form a further consecutive run of four values.
		 */
		public static final int ic_plusone_medium_off_client=2130837714;
		public static final int ic_plusone_small_off_client=2130837715;
		public static final int ic_plusone_standard_off_client=2130837716;
		public static final int ic_plusone_tall_off_client=2130837717;
    }

	/**
	 * Contains String resources only
	 */
	public static final class StringRes {

		/**
		 * The content-provider authority is stored as a string resource id here;
		 * plugin_content_provider_authority sits at the end of this run.
		 */
		public static final int app_content_provider_authority=2131624433;
		/**
		 * The two client display-name strings are adjacent values, one for each named sign-in
		 * client.
		 */
		public static final int auth_google_play_services_client_facebook_display_name=2131624436;
		public static final int auth_google_play_services_client_google_display_name=2131624437;
		/**
		 * The common_ strings from here on share one numbering run, which keeps the same order as
		 * their names.
		 */
		public static final int common_android_wear_notification_needs_update_text=2131624439;
		public static final int common_android_wear_update_text=2131624440;
		public static final int common_android_wear_update_title=2131624441;
		public static final int common_google_play_services_api_unavailable_text=2131624442;
		public static final int common_google_play_services_enable_button=2131624443;
		public static final int common_google_play_services_enable_text=2131624444;
		public static final int common_google_play_services_enable_title=2131624445;
		public static final int common_google_play_services_error_notification_requested_by_msg=2131624446;
		public static final int common_google_play_services_install_button=2131624447;
		public static final int common_google_play_services_install_text_phone=2131624448;
		public static final int common_google_play_services_install_text_tablet=2131624449;
		public static final int common_google_play_services_install_title=2131624450;
		public static final int common_google_play_services_invalid_account_text=2131624451;
		public static final int common_google_play_services_invalid_account_title=2131624452;
		public static final int common_google_play_services_needs_enabling_title=2131624453;
		public static final int common_google_play_services_network_error_text=2131624454;
		public static final int common_google_play_services_network_error_title=2131624455;
		public static final int common_google_play_services_notification_needs_update_title=2131624456;
		public static final int common_google_play_services_notification_ticker=2131624457;
		public static final int common_google_play_services_sign_in_failed_text=2131624458;
		public static final int common_google_play_services_sign_in_failed_title=2131624459;
		public static final int common_google_play_services_unknown_issue=2131624460;
		public static final int common_google_play_services_unsupported_text=2131624461;
		public static final int common_google_play_services_unsupported_title=2131624462;
		public static final int common_google_play_services_update_button=2131624463;
		public static final int common_google_play_services_update_text=2131624464;
		public static final int common_google_play_services_update_title=2131624465;
		public static final int common_google_play_services_updating_text=2131624466;
		public static final int common_google_play_services_updating_title=2131624467;
		public static final int common_open_on_phone=2131624468;
		public static final int common_signin_button_text=2131624469;
		public static final int common_signin_button_text_long=2131624470;
		public static final int plugin_content_provider_authority=2131624542;

		/**
		 * The LABEL_ constants are declared last but have the smallest values in StringRes, so the
		 * declaration order says nothing about the ids.
		 */
		public static final int LABEL_PRINTFAIL = 2131624100;
		public static final int LABEL_PRINTINPUT = 2131624101;

		public static final int LABEL_PRINTSTART = 2131624102;

		public static final int LABEL_PRINTSUCCESS = 2131624103;
    }

	
}
