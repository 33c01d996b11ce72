/*
 * Switches a camera setting between the first two of its options and shows a toast when the camera
 * refuses the change. The setting's options list must hold at least two entries.
 */
package com.zenlavik.fnmulticam.fragment.live;

import com.zenlavik.fnmulticam.AppHelper;
import com.zenlavik.fnmulticam.StringRes;
import com.zenlavik.fnmulticam.camera.CameraDevice;
import com.zenlavik.fnmulticam.camera.CommandResult;
import com.zenlavik.fnmulticam.settings.LensConfig;

class TogglePipStyleRunnable implements Runnable {
    final CameraDevice cameraDevice;
    final LensConfig lensConfig;
    final LiveFragmentListener listener;

    TogglePipStyleRunnable(LiveFragmentListener liveFragmentListener, LensConfig lensConfig, CameraDevice cameraDevice) {
        this.listener = liveFragmentListener;
        this.lensConfig = lensConfig;
        this.cameraDevice = cameraDevice;
    }

    @Override
    public void run() {
        CommandResult result;
        // Toggle between the first two options
        if (this.lensConfig.options.get(1).equals(this.lensConfig.value)) {
            result = this.cameraDevice.applySetting(this.lensConfig, this.lensConfig.options.get(0), true, false);
        } else {
            result = this.cameraDevice.applySetting(this.lensConfig, this.lensConfig.options.get(1), true, false);
        }
        if (!result.success) {
            // Any failure to apply the setting is reported as rear lens not supported.
            AppHelper.showToast(this.listener.fragment.getString(StringRes.fn_msg_rear_lens_not_support), 0);
        }
    }
}
