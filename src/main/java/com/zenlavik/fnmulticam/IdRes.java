package com.zenlavik.fnmulticam;

/** The view ids that the code names, equal to aapt's R.id ids. */
public final class IdRes {
	public static final int btn_preview_newer = R.id.btn_preview_newer;
	public static final int btn_preview_older = R.id.btn_preview_older;
	public static final int but_delete_dowload_offlinemap = R.id.but_delete_dowload_offlinemap;
	public static final int but_dowload_offlinemap = R.id.but_dowload_offlinemap;
	public static final int edit_search_city = R.id.edit_search_city;
	public static final int img_action = R.id.img_action;
	public static final int img_add = R.id.img_add;
	public static final int img_back_light_bg = R.id.img_back_light_bg;
	public static final int img_backlight = R.id.img_backlight;
	public static final int img_cam_direct = R.id.img_cam_direct;
	public static final int img_camera_rotate = R.id.img_camera_rotate;
	public static final int img_folder = R.id.img_folder;
	public static final int img_glass = R.id.img_glass;
	public static final int img_hdr = R.id.img_hdr;
	public static final int img_live_stream_off_line = R.id.img_live_stream_off_line;
	public static final int img_live_stream_on_line = R.id.img_live_stream_on_line;
	public static final int img_map = R.id.img_map;
	public static final int img_mic = R.id.img_mic;
	public static final int img_mode = R.id.img_mode;
	public static final int img_phone_rotate = R.id.img_phone_rotate;
	public static final int img_sensor_sensitivity = R.id.img_sensor_sensitivity;
	public static final int img_snapshot = R.id.img_snapshot;
	public static final int img_sos = R.id.img_sos;
	public static final int img_teach = R.id.img_teach;
	public static final int img_thumb = R.id.img_thumb;
	public static final int img_video_cycle = R.id.img_video_cycle;
	public static final int img_vr_control = R.id.img_vr_control;
	public static final int img_vr_mode = R.id.img_vr_mode;
	public static final int img_website = R.id.img_website;
	public static final int img_wifi = R.id.img_wifi;
	public static final int item_cityname = R.id.item_cityname;
	public static final int item_file_size = R.id.item_file_size;
	public static final int list_offlinemap = R.id.list_offlinemap;
	public static final int live_feeds = R.id.live_feeds;
	public static final int live_group = R.id.live_group;
	public static final int live_map = R.id.live_map;
	public static final int live_root = R.id.live_root;
	public static final int ll_hide = R.id.ll_hide;
	public static final int ll_reconnect = R.id.ll_reconnect;
	public static final int map_info = R.id.map_info;
	public static final int progressBar_offlinemap = R.id.progressBar_offlinemap;
	public static final int txt_offlinemap_message = R.id.txt_offlinemap_message;
	public static final int txt_preview_name = R.id.txt_preview_name;
	public static final int txt_resolution = R.id.txt_resolution;
}
