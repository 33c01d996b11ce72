/*
 * Aliases for layout resource ids; LiveFragment inflates its root view from fragment_live through
 * this class.
 */
package com.zenlavik.fnmulticam;

/** The layouts that the code names, equal to aapt's R.layout ids. */
public final class LayoutRes {
	public static final int activity_offlinemap = R.layout.activity_offlinemap;
	public static final int dialog_preview = R.layout.dialog_preview;
	public static final int fragment_live = R.layout.fragment_live;
	public static final int mc_item_offlinemap = R.layout.mc_item_offlinemap;
}
