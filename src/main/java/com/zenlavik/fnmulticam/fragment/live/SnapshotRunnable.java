package com.zenlavik.fnmulticam.fragment.live;

import android.media.SoundPool;

import com.zenlavik.fnmulticam.camera.CameraDevice;
import com.zenlavik.fnmulticam.camera.CameraDevice.CaptureMode;

import java.util.HashMap;

class SnapshotRunnable implements Runnable {
    final CameraDevice cameraDevice;
    final LiveFragmentListener listener;

    SnapshotRunnable(LiveFragmentListener liveFragmentListener, CameraDevice cameraDevice) {
        this.listener = liveFragmentListener;
        this.cameraDevice = cameraDevice;
    }

    @Override
    public void run() {
        String str;
        // capture() is always called first. The flag only decides the sound, so later captures
        // stay silent until the fragment clears captureSoundPlayed.
        if (this.cameraDevice.capture(true).success && this.listener.fragment.claimCaptureSound()) {
            SoundPool soundPool = this.listener.fragment.soundPool;
            HashMap soundIds = this.listener.fragment.soundIds;
            if (this.listener.fragment.captureMode == CaptureMode.MODE_PHOTO_TIMELAPSE) {
                str = "rec_start";
            } else {
                str = "shutter";
            }
            soundPool.play(((Integer) soundIds.get(str)).intValue(), 1.0f, 1.0f, 0, 0, 1.0f);
            this.listener.fragment.captureSoundPlayed = true;
        }
    }
}
