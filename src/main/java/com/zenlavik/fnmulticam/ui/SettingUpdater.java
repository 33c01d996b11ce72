/*
 * Posts a setting change to the UI thread for the one registered listener.
 */
package com.zenlavik.fnmulticam.ui;

import com.zenlavik.fnmulticam.AppHelper;
import com.zenlavik.fnmulticam.settings.LensConfig;

/** Tells the live screen, on the main thread, that a setting took a new value. */
public class SettingUpdater {

	public interface Listener {
		void onSettingChanged(LensConfig lens);
	}

	public static Listener listener;

	public static void notifyChanged(final LensConfig lens) {
		AppHelper.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The listener is read when the post runs, so a listener set or cleared in the
				// meantime decides who hears it; when it is null, the change is dropped.
				if (listener != null)
					listener.onSettingChanged(lens);
			}
		});
	}
}
