/*
 * Maps an error code to a message resource and shows it as a toast of the given duration.
 */
package com.zenlavik.fnmulticam.manager;

import com.zenlavik.fnmulticam.AppHelper;
import com.zenlavik.fnmulticam.StringRes;

/** Shows the message of an error code as a toast of the given duration (ms, 0 for the default). */
public class ErrorHandler {
	/** Reported by CameraDevice.checkReady when a camera does not answer. */
	public static final int ERROR_CAMERA_NOT_READY = -1;

	public static void report(int code, int duration) {
		// Codes -30 and -102 have their own messages; any other code, ERROR_CAMERA_NOT_READY
		// included, gets the camera-not-ready message.
		int message = code == -30 ? StringRes.fn_error_file_protect_recording
				: code == -102 ? StringRes.fn_error_no_media : StringRes.fn_error_camera_not_ready;
		AppHelper.showToast(AppHelper.context.getString(message), duration);
	}
}
