/*
 * Tells the live fragment that a photo capture started on a shutter action's camera, reaching the
 * fragment through that shutter action's listener.
 */
package com.zenlavik.fnmulticam.fragment.live;

class PhotoCaptureStartedRunnable implements Runnable {
    final ShutterActionRunnable shutterAction;

    PhotoCaptureStartedRunnable(ShutterActionRunnable shutterAction) {
        this.shutterAction = shutterAction;
    }

    @Override
    public void run() {
        // Tells the fragment that a photo capture started on this camera.
        this.shutterAction.listener.fragment.onPhotoCaptureStarted(this.shutterAction.cameraDevice);
    }
}
