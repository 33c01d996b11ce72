/*
 * A task that steps a lens setting through three layout values. It applies the next value to the
 * camera with option checking and without the not-ready report, then shows a toast if the camera
 * refuses. The listener is held only to reach its fragment for the message string.
 */
package com.zenlavik.fnmulticam.fragment.live;

import com.zenlavik.fnmulticam.AppHelper;
import com.zenlavik.fnmulticam.StringRes;
import com.zenlavik.fnmulticam.camera.CameraDevice;
import com.zenlavik.fnmulticam.camera.CommandResult;
import com.zenlavik.fnmulticam.settings.LensConfig;

/**
 * The camera call is synchronized and the toast posts to the UI thread, so this can run on a
 * worker thread.
 */
class CyclePipStyleRunnable implements Runnable {
    final CameraDevice cameraDevice;
    final LensConfig lensConfig;
    final LiveFragmentListener listener;

    CyclePipStyleRunnable(LiveFragmentListener liveFragmentListener, LensConfig lensConfig, CameraDevice cameraDevice) {
        this.listener = liveFragmentListener;
        this.lensConfig = lensConfig;
        this.cameraDevice = cameraDevice;
    }

    @Override
    public void run() {
        CommandResult result;
        // Cycle 1T1B2S -> 1T1F -> 2T2F -> 1T1B2S
        if (this.lensConfig.value.equals("1T1B2S")) {
            // With checkOptions true, a camera whose options lack the next value fails here and
            // its setting stays as it was.
            result = this.cameraDevice.applySetting(this.lensConfig, "1T1F", true, false);
        } else if (this.lensConfig.value.equals("1T1F")) {
            result = this.cameraDevice.applySetting(this.lensConfig, "2T2F", true, false);
        } else if (this.lensConfig.value.equals("2T2F")) {
            result = this.cameraDevice.applySetting(this.lensConfig, "1T1B2S", true, false);
        } else {
            // Any other value, such as one the device set on its own, restarts the cycle at
            // 1T1B2S.
            result = this.cameraDevice.applySetting(this.lensConfig, "1T1B2S", true, false);
        }
        if (!result.success) {
            // Any failure to apply the next value is reported as rear lens not supported.
            AppHelper.showToast(this.listener.fragment.getString(StringRes.fn_msg_rear_lens_not_support), 0);
        }
    }
}
