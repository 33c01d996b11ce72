/*
 * Integer aliases for string resource ids, read through getString by the dialogs, toasts and live
 * screen. Each value equals the R.string id, so a string removed from the resources breaks the
 * build here. The field names keep the resources' own spellings, which must match exactly.
 */
package com.zenlavik.fnmulticam;

/** The string resources that the code names, equal to aapt's R.string ids. */
public final class StringRes {
	/**
	 * Label of the single OK button in every permission dialog that DialogHelper builds.
	 */
	public static final int fn_btn_ok = R.string.fn_btn_ok;
	public static final int fn_dialog_ota_internet_connect_fail_title = R.string.fn_dialog_ota_internet_connect_fail_title;
	public static final int fn_error_camera_not_ready = R.string.fn_error_camera_not_ready;
	public static final int fn_error_file_protect_recording = R.string.fn_error_file_protect_recording;
	public static final int fn_error_no_media = R.string.fn_error_no_media;
	/**
	 * Two-second toast from LiveFragment.startWifiStream when the saved session lacks a URL or a
	 * key; no stream is started then.
	 */
	public static final int fn_live_stream_toast_message_uncompleted_live_stream_setting = R.string.fn_live_stream_toast_message_uncompleted_live_stream_setting;
	public static final int fn_message_progressdialog = R.string.fn_message_progressdialog;
	public static final int fn_msg_file_locked = R.string.fn_msg_file_locked;
	/**
	 * Shown by CyclePipStyleRunnable whenever the next layout value cannot be applied.
	 */
	public static final int fn_msg_rear_lens_not_support = R.string.fn_msg_rear_lens_not_support;
	/**
	 * Toast text when SettingTask cannot apply a picked option to the camera.
	 */
	public static final int fn_msg_setting_failed = R.string.fn_msg_setting_failed;
	public static final int fn_off_line_map_item_dowload = R.string.fn_off_line_map_item_dowload;
	public static final int fn_off_line_map_item_dowloading = R.string.fn_off_line_map_item_dowloading;
	public static final int fn_off_line_map_item_updatamap = R.string.fn_off_line_map_item_updatamap;
	public static final int fn_off_line_map_message = R.string.fn_off_line_map_message;
	public static final int fn_over_photo_file_count_limit = R.string.fn_over_photo_file_count_limit;
	public static final int fn_over_video_file_count_limit = R.string.fn_over_video_file_count_limit;
	/**
	 * The grant, rationale and settings messages back the three DialogHelper dialogs; the settings
	 * text is used when showSettingsDialog gets a null message.
	 */
	public static final int fn_permission_grant = R.string.fn_permission_grant;
	public static final int fn_permission_rationale = R.string.fn_permission_rationale;
	public static final int fn_permission_settings = R.string.fn_permission_settings;
	/**
	 * Title of the camera picker that ConnectionFragment shows.
	 */
	public static final int fn_title_connect = R.string.fn_title_connect;
	public static final int fn_title_file_browser = R.string.fn_title_file_browser;
	public static final int fn_title_no_offline_map_searched = R.string.fn_title_no_offline_map_searched;
	public static final int fn_title_offline_map_downloaded = R.string.fn_title_offline_map_downloaded;
	public static final int fn_title_offline_map_downloading = R.string.fn_title_offline_map_downloading;
	public static final int fn_title_offline_map_error = R.string.fn_title_offline_map_error;
	public static final int fn_title_offline_map_exception_network = R.string.fn_title_offline_map_exception_network;
	public static final int fn_title_offline_map_upzip = R.string.fn_title_offline_map_upzip;
	public static final int fn_title_offline_map_waiting = R.string.fn_title_offline_map_waiting;
	/**
	 * Title shared by all three permission dialogs.
	 */
	public static final int fn_title_permission = R.string.fn_title_permission;
	public static final int fn_title_progressdialog = R.string.fn_title_progressdialog;
	/**
	 * Shown in the resolution label when there is not exactly one camera, or when that camera has
	 * no matching resolution setting.
	 */
	public static final int fn_title_resolution = R.string.fn_title_resolution;
	public static final int fn_title_tutorial = R.string.fn_title_tutorial;
	public static final int fn_tutorial_message = R.string.fn_tutorial_message;
	public static final int fn_web_link = R.string.fn_web_link;
	public static final int title_warning = R.string.title_warning;
}
