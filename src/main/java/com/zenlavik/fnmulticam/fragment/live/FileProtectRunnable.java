/*
 * Applies the camera's file_protect setting with an empty value. Only when that call reports
 * success does it hand a FileLockedToastRunnable to the UI thread, so the lock message appears
 * only after a successful change.
 */
package com.zenlavik.fnmulticam.fragment.live;

import com.zenlavik.fnmulticam.AppHelper;
import com.zenlavik.fnmulticam.camera.CameraDevice;

class FileProtectRunnable implements Runnable {
    final CameraDevice cameraDevice;
    final LiveFragmentListener listener;

    FileProtectRunnable(LiveFragmentListener liveFragmentListener, CameraDevice cameraDevice) {
        this.listener = liveFragmentListener;
        this.cameraDevice = cameraDevice;
    }

    @Override
    public void run() {
        if (this.cameraDevice.applySetting(this.cameraDevice.configs.items.get("file_protect"), "", false, true).success) {
            AppHelper.runOnUiThread(new FileLockedToastRunnable(this));
        }
    }
}
