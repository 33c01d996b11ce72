/*
 * Aliases for drawable resource ids; each field holds the matching R.drawable value, so a renamed
 * drawable must be renamed here too.
 */
package com.zenlavik.fnmulticam;

/** The drawables that the code names, equal to aapt's R.drawable ids. */
public final class DrawableRes {
	public static final int mc_file_download_pause = R.drawable.mc_file_download_pause;
	public static final int mc_file_download_start = R.drawable.mc_file_download_start;
	public static final int mc_file_quick_delete = R.drawable.mc_file_quick_delete;
	public static final int mc_setting_item_title_bg = R.drawable.mc_setting_item_title_bg;
}
