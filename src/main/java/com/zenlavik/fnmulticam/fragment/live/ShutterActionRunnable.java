/*
 * Routes one press by the rtmp flag, then by the fragment's captureMode, then by start. All these
 * branches read and change shared state on the listener's fragment: liveStreamStopped,
 * cameraDevices, soundPool and soundIds. Before each camera command, onShutterActionStarting is
 * called, and onShutterActionFinished runs at the end of the non-rtmp path. Dialogs and the stream
 * stop are handed to AppHelper.post or AppHelper.runOnUiThread instead of being run inline.
 */
package com.zenlavik.fnmulticam.fragment.live;

import com.zenlavik.fnmulticam.AppConfig;
import com.zenlavik.fnmulticam.AppHelper;
import com.zenlavik.fnmulticam.camera.CameraDevice;
import com.zenlavik.fnmulticam.camera.CameraDevice.CameraType;
import com.zenlavik.fnmulticam.camera.CameraDevice.CaptureMode;
import com.zenlavik.fnmulticam.media.MediaFile;
import com.zenlavik.fnmulticam.media.MediaFile.MediaType;
import com.zenlavik.fnmulticam.ui.SettingUpdater;

/**
 * Handles one shutter press. With rtmp on it ends live streaming; otherwise it starts or stops a
 * photo capture or video recording according to the fragment's capture mode.
 */
class ShutterActionRunnable implements Runnable {
    /**
     * This camera receives the capture and recording commands; the rtmp branch walks the
     * fragment's whole camera list instead.
     */
    final CameraDevice cameraDevice;
    final LiveFragmentListener listener;
    /**
     * When true, run only ends streaming, and start and the capture mode are not read.
     */
    final boolean rtmp;
    /**
     * Chooses between start and stop for photo capture and for recording; the videoModeCapture
     * branch ignores it.
     */
    final boolean start;

    ShutterActionRunnable(LiveFragmentListener liveFragmentListener, boolean rtmp, CameraDevice cameraDevice, boolean start) {
        this.listener = liveFragmentListener;
        this.rtmp = rtmp;
        this.cameraDevice = cameraDevice;
        this.start = start;
    }

    @Override
    public void run() {
        // Stays 0 unless limitFileCount is on, so the limit checks below cannot fire in that case;
        // each branch counts only its own media type.
        int count = 0;
        if (this.rtmp) {
            // The flag is set before anything else, so a second press during the stop finds it
            // true and does nothing.
            if (!this.listener.fragment.liveStreamStopped) {
                this.listener.fragment.liveStreamStopped = true;
                if (this.listener.fragment.liveStreamer != null) {
                    // With a streamer present, the stop is queued on the UI thread through
                    // StopLiveStreamRunnable, which receives this action.
                    AppHelper.runOnUiThread(new StopLiveStreamRunnable(this));
                } else {
                    // No streamer: switch RTMP off on every camera that has it on
                    for (CameraDevice device : this.listener.fragment.cameraDevices) {
                        // The null check skips cameras whose configs lack rtmp_enable; only
                        // cameras with the value on are switched off, and each change is passed to
                        // SettingUpdater.notifyChanged.
                        if (device != null && device.configs.items.get("rtmp_enable") != null
                                && device.configs.items.get("rtmp_enable").value.equals("on")) {
                            device.applySetting(device.configs.items.get("rtmp_enable"), "off", false, true);
                            SettingUpdater.notifyChanged(device.configs.items.get("rtmp_enable"));
                        }
                    }
                }
            }
        } else {
            String sound;
            // Video and video-timelapse go to the else branch; any mode that is neither a video
            // mode nor a photo mode returns below without calling onShutterActionFinished.
            if (this.listener.fragment.captureMode != CaptureMode.MODE_VIDEO && this.listener.fragment.captureMode != CaptureMode.MODE_VIDEO_TIMELAPSE) {
                if (this.listener.fragment.captureMode != CaptureMode.MODE_PHOTO
                        && this.listener.fragment.captureMode != CaptureMode.MODE_PHOTO_TIMELAPSE
                        && this.listener.fragment.captureMode != CaptureMode.MODE_PHOTO_SELFTIMER) {
                    return;
                }
                if (!this.start) {
                    // A stop with no capture running returns before either fragment callback.
                    if (!this.cameraDevice.isCapturing()) {
                        return;
                    }
                    this.listener.fragment.onShutterActionStarting();
                    if (this.cameraDevice.stopCapture(true).success) {
                        // A missing sound key gives null, and unboxing it then throws.
                        this.listener.fragment.soundPool.play(this.listener.fragment.soundIds.get("rec_stop"), 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                } else {
                    // Count local photos when the file count limit is enabled
                    if (AppConfig.limitFileCount) {
                        // Counts the local media entries of type photo; for example, 10 photos
                        // give a count of 10, which reaches the limit below.
                        for (MediaFile mediaFile : this.listener.fragment.fileManager.listFiles(null, AppHelper.localMediaPath, null, false, false, true)) {
                            if (mediaFile.type == MediaType.TYPE_PHOTO) {
                                count++;
                            }
                        }
                    }
                    // At 10 or more, the warning dialog is posted and the method returns, so
                    // neither fragment callback runs.
                    if (count >= 10) {
                        AppHelper.post(new OverPhotoLimitDialogRunnable(this));
                        return;
                    }
                    // If a capture is already running, the press counts as a duplicate start and
                    // returns here.
                    if (this.cameraDevice.isCapturing()) {
                        return;
                    }
                    this.listener.fragment.onShutterActionStarting();
                    if (this.cameraDevice.startCapture(true).success) {
                        // Photo timelapse plays rec_start here; every other photo mode hands its
                        // feedback to PhotoCaptureStartedRunnable on the UI thread.
                        if (this.listener.fragment.captureMode != CaptureMode.MODE_PHOTO_TIMELAPSE) {
                            AppHelper.runOnUiThread(new PhotoCaptureStartedRunnable(this));
                        } else {
                            this.listener.fragment.soundPool.play(this.listener.fragment.soundIds.get("rec_start"), 1.0f, 1.0f, 0, 0, 1.0f);
                        }
                    }
                }
            } else {
                // True only for exactly one camera of type CAMERA_PHONE; for example, one phone
                // camera plus any second camera gives false.
                boolean singlePhoneCamera = this.listener.fragment.cameraDevices.size() == 1
                        && this.listener.fragment.cameraDevices.get(0).type == CameraType.CAMERA_PHONE;
                // Real recording is used when videoModeCapture is off or the single-phone case
                // holds; otherwise the else branch issues startCapture.
                if (!AppConfig.videoModeCapture || singlePhoneCamera) {
                    if (this.start) {
                        // Count local videos when the file count limit is enabled
                        if (AppConfig.limitFileCount) {
                            for (MediaFile mediaFile : this.listener.fragment.fileManager.listFiles(null, AppHelper.localMediaPath, null, false, false, true)) {
                                if (mediaFile.type == MediaType.TYPE_VIDEO) {
                                    count++;
                                }
                            }
                        }
                        // Same limit of 10 as for photos, but counted over videos; at the limit it
                        // posts the video warning and returns.
                        if (count >= 10) {
                            AppHelper.post(new OverVideoLimitDialogRunnable(this));
                            return;
                        }
                        if (this.cameraDevice.isRecording()) {
                            return;
                        }
                        this.listener.fragment.onShutterActionStarting();
                        // The sound and onRecordingStarted follow only a successful start; a
                        // failed start still reaches onShutterActionFinished.
                        if (this.cameraDevice.startRecording(true).success) {
                            this.listener.fragment.soundPool.play(this.listener.fragment.soundIds.get("rec_start"), 1.0f, 1.0f, 0, 0, 1.0f);
                            this.listener.fragment.onRecordingStarted();
                        }
                    } else {
                        // A stop with nothing recording returns before either fragment callback.
                        if (!this.cameraDevice.isRecording()) {
                            return;
                        }
                        this.listener.fragment.onShutterActionStarting();
                        // The rec_stop sound and onRecordingStopped run only when the stop reports
                        // success.
                        if (this.cameraDevice.stopRecording(true).success) {
                            this.listener.fragment.soundPool.play(this.listener.fragment.soundIds.get("rec_stop"), 1.0f, 1.0f, 0, 0, 1.0f);
                            this.listener.fragment.onRecordingStopped();
                        }
                    }
                } else {
                    // This branch does not read start: each press tries startCapture unless a
                    // capture is already running.
                    if (this.cameraDevice.isCapturing()) {
                        return;
                    }
                    this.listener.fragment.onShutterActionStarting();
                    if (this.cameraDevice.startCapture(true).success) {
                        // Video timelapse plays rec_start, and plain video mode plays shutter.
                        if (this.listener.fragment.captureMode != CaptureMode.MODE_VIDEO_TIMELAPSE) {
                            sound = "shutter";
                        } else {
                            sound = "rec_start";
                        }
                        this.listener.fragment.soundPool.play(this.listener.fragment.soundIds.get(sound), 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                }
            }
            // Every non-rtmp path that did not return early reaches this line, whatever the
            // outcome of the camera call.
            this.listener.fragment.onShutterActionFinished();
        }
    }
}
