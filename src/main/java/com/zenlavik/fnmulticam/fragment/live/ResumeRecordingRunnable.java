package com.zenlavik.fnmulticam.fragment.live;

class ResumeRecordingRunnable implements Runnable {
    final ShutterActionRunnable shutterAction;

    ResumeRecordingRunnable(ShutterActionRunnable shutterAction) {
        this.shutterAction = shutterAction;
    }

    @Override
    public void run() {
        // Tells the fragment that a photo capture started on this camera.
        this.shutterAction.listener.fragment.onPhotoCaptureStarted(this.shutterAction.cameraDevice);
    }
}
