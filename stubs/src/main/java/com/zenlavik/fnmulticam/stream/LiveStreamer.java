// A stand-in for the RTMP ingest service, written for this project.
package com.zenlavik.fnmulticam.stream;

/**
 * Stand-in for the RTMP ingest that streams the phone's view, a service that can't be had here: it
 * keeps the target and a streaming state, and calls back on stop.
 */
public class LiveStreamer {

	public interface Callback {
		void onStopped(LiveStreamer streamer);
	}

	private String target;
	private boolean streaming;

	public void start(String url, String key) {
		target = url + "/" + key;
		streaming = true;
	}

	public void stop(Callback callback) {
		streaming = false;
		callback.onStopped(this);
	}

	public boolean isStreaming() {
		return streaming;
	}
}
