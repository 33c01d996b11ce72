/*
 * Turns streaming on or off for a camera by rewriting its rtmp_status setting on a new thread, and
 * updates the UI only when the camera accepts the change. With no camera, it can only stop the
 * phone's own stream.
 */
package com.zenlavik.fnmulticam.ui.livestream;

import com.zenlavik.fnmulticam.AppHelper;
import com.zenlavik.fnmulticam.MainActivity;
import com.zenlavik.fnmulticam.camera.CameraDevice;
import com.zenlavik.fnmulticam.fragment.live.LiveFragment;
import com.zenlavik.fnmulticam.settings.LensConfig;
import com.zenlavik.fnmulticam.ui.SettingUpdater;

/** Starts or stops a live stream: a camera's own RTMP stream, or with no camera the phone's. */
public class LiveStreamController {

	public static void setStreaming(final CameraDevice camera, final boolean on) {
		if (camera == null) {
			LiveFragment live = ((MainActivity) AppHelper.activity).liveFragment;
			// With no camera, only a stop request does anything; a start request returns without
			// effect.
			if (!on && live.liveStreamer != null)
				live.liveStreamer.stop(live.liveStreamCallback);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// rtmp_status reads "<stream id>|connect" or "<stream id>|disconnect"
				LensConfig lens = camera.configs.items.get("rtmp_status");
				// The stream id is kept and only the state is replaced: "7|disconnect" with on
				// becomes "7|connect".
				if (camera.applySetting(lens, lens.value.split("\\|")[0] + (on ? "|connect" : "|disconnect"), false, true).success)
					SettingUpdater.notifyChanged(lens);
			}
		}).start();
	}
}
