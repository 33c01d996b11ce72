/*
 * Starts the capture on a new thread so the caller doesn't wait, and passes report on to
 * capture(). With no camera, a phone camera is connected again on every call.
 */
package com.zenlavik.fnmulticam.ui.shutter;

import com.zenlavik.fnmulticam.camera.CameraDevice;

/** Takes one photo on a worker thread; with no camera the phone's own camera takes it. */
public class ShutterController {

	public static void capture(final CameraDevice camera, final boolean report) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				(camera != null ? camera : CameraDevice.connect(CameraDevice.CameraType.CAMERA_PHONE)).capture(report);
			}
		}).start();
	}
}
