/*
 * Holds fixed integer identifiers in two nested groups: single string ids, and attribute-id arrays
 * whose companion index constants give positions inside those arrays. The classes hold no state
 * and no methods, so any reader depends only on the numbers matching the arrays they index.
 */
package app.printer;

public final class AppResourceIds {
	/**
	 * Each constant here is a single id that is passed around as a plain int; the values are not
	 * positions and carry no order that code can rely on.
	 */
	public static final class Strings {
		public static final int auth_google_play_services_client_facebook_display_name = 2131624436;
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
	}

	/**
	 * Each int array is paired with constants named after it plus an underscore, and those
	 * constants are indexes into that array, not ids themselves.
	 */
	public static final class Styleable {
		/**
		 * Three entries, so the only valid indexes are 0 to 2.
		 */
		public static final int[] LoadingImageView = new int[]{
				2130772013,
				2130772014,
				2130772015};
		/**
		 * The three LoadingImageView index constants use 1, 0 and 2, covering each slot exactly
		 * once, so adding an entry to the array needs a new index constant at the new position.
		 */
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		public static final int LoadingImageView_circleCrop = 2;
		/**
		 * Sixteen entries, so valid indexes run from 0 to 15; reordering this array silently
		 * changes what every MapAttrs index below refers to.
		 */
		public static final int[] MapAttrs = new int[]{
				2130772016,
				2130772017,
				2130772018,
				2130772019,
				2130772020,
				2130772021,
				2130772022,
				2130772023,
				2130772024,
				2130772025,
				2130772026,
				2130772027,
				2130772028,
				2130772029,
				2130772030,
				2130772031};
		public static final int MapAttrs_cameraBearing = 1;
		public static final int MapAttrs_cameraTargetLat = 2;
		public static final int MapAttrs_cameraTargetLng = 3;
		public static final int MapAttrs_cameraTilt = 4;
		public static final int MapAttrs_cameraZoom = 5;
		public static final int MapAttrs_liteMode = 6;
		/**
		 * The index constants below are not in array order: mapType takes slot 0, and the rest
		 * fill 1 to 15, each used once.
		 */
		public static final int MapAttrs_mapType = 0;
		public static final int MapAttrs_uiCompass = 7;
		/**
		 * Index 15 is the last slot of the sixteen-entry MapAttrs array.
		 */
		public static final int MapAttrs_uiMapToolbar = 15;
		public static final int MapAttrs_uiRotateGestures = 8;
		public static final int MapAttrs_uiScrollGestures = 9;
		public static final int MapAttrs_uiTiltGestures = 10;
		public static final int MapAttrs_uiZoomControls = 11;
		public static final int MapAttrs_uiZoomGestures = 12;
		public static final int MapAttrs_useViewLifecycle = 13;
		public static final int MapAttrs_zOrderOnTop = 14;
	}
}
