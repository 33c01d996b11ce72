/*
 * When run, stops the fragment's phone live stream, reaching the streamer and its callback through
 * the shutter action's listener and fragment.
 */
package com.zenlavik.fnmulticam.fragment.live;

/**
 * Stops the phone's live stream with the fragment's live stream callback.
 */
class StopLiveStreamRunnable implements Runnable {
    final ShutterActionRunnable shutterAction;

    StopLiveStreamRunnable(ShutterActionRunnable shutterAction) {
        this.shutterAction = shutterAction;
    }

    @Override
    public void run() {
        this.shutterAction.listener.fragment.liveStreamer.stop(this.shutterAction.listener.fragment.liveStreamCallback);
    }
}
