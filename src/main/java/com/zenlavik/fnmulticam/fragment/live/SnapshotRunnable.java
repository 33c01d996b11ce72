/*
 * Takes a picture on one camera and plays a capture sound at most once for a group of captures,
 * through the fragment's shared claim on the sound.
 */
package com.zenlavik.fnmulticam.fragment.live;

import com.zenlavik.fnmulticam.camera.CameraDevice;
import com.zenlavik.fnmulticam.camera.CameraDevice.CaptureMode;

class SnapshotRunnable implements Runnable {
    final CameraDevice cameraDevice;
    final LiveFragmentListener listener;

    SnapshotRunnable(LiveFragmentListener liveFragmentListener, CameraDevice cameraDevice) {
        this.listener = liveFragmentListener;
        this.cameraDevice = cameraDevice;
    }

    @Override
    public void run() {
        String sound;
        // capture() is always called first. The flag only decides the sound, so later captures
        // stay silent until the fragment clears captureSoundPlayed.
        if (this.cameraDevice.capture(true).success && this.listener.fragment.claimCaptureSound()) {
            // Timelapse photos play the recording sound; every other capture mode plays the
            // shutter sound.
            if (this.listener.fragment.captureMode == CaptureMode.MODE_PHOTO_TIMELAPSE) {
                sound = "rec_start";
            } else {
                sound = "shutter";
            }
            // Plays at full volume on both channels, with priority 0, no loop and normal rate; the
            // sound ID is looked up by its name.
            this.listener.fragment.soundPool.play(this.listener.fragment.soundIds.get(sound), 1.0f, 1.0f, 0, 0, 1.0f);
            this.listener.fragment.captureSoundPlayed = true;
        }
    }
}
