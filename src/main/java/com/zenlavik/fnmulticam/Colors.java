/*
 * Constant aliases for colour resource ids, which LiveFragment uses in place of R.color.
 */
package com.zenlavik.fnmulticam;

/** The colours that the code names, equal to aapt's R.color ids. */
public final class Colors {
	public static final int live_feed = R.color.live_feed;
	public static final int mc_off_line_map_city = R.color.mc_off_line_map_city;
	public static final int mc_off_line_map_title = R.color.mc_off_line_map_title;
}
