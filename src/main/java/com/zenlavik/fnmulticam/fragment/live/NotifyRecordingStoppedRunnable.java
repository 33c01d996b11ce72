package com.zenlavik.fnmulticam.fragment.live;

/**
 * Handles one shutter press. With shutterOn it ends live streaming; otherwise it starts or stops a
 * photo capture or video recording according to the fragment's capture mode.
 */
class NotifyRecordingStoppedRunnable implements Runnable {
    final ShutterActionRunnable shutterAction;

    NotifyRecordingStoppedRunnable(ShutterActionRunnable shutterAction) {
        this.shutterAction = shutterAction;
    }

    @Override
    public void run() {
        this.shutterAction.listener.fragment.liveStreamer.stop(this.shutterAction.listener.fragment.liveStreamCallback);
    }
}
