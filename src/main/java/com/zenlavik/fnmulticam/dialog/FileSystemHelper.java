/*
 * Keeps one static progress dialog: showProgressDialog opens it on the caller's thread, and reset
 * closes it from any thread.
 */
package com.zenlavik.fnmulticam.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import com.zenlavik.fnmulticam.AppHelper;

/** The progress dialog shown while a media folder is read. */
public class FileSystemHelper {
	private static ProgressDialog dialog;

	public static void showProgressDialog(Activity activity, String title, String message) {
		// The stored reference is replaced; indeterminate true shows a spinner, not a percentage.
		dialog = ProgressDialog.show(activity, title, message, true);
	}

	/** Dismisses the progress dialog; callable from any thread. */
	public static void reset() {
		AppHelper.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog != null)
					dialog.dismiss();
				// Cleared so a repeated reset does nothing.
				dialog = null;
			}
		});
	}
}
