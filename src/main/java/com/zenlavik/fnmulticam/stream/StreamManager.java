/*
 * Reads the saved live stream settings from the app's preferences as a session and a platform.
 */
package com.zenlavik.fnmulticam.stream;

import com.zenlavik.fnmulticam.settings.PreferenceHelper;

/** The saved live stream settings: the session's URL and key, and the platform. */
public class StreamManager {

	public enum Platform {
		YOUTUBE_LIVE, FACEBOOK_LIVE
	}

	public static class Session {
		private final String url;
		private final String key;

		Session(String url, String key) {
			this.url = url;
			this.key = key;
		}

		public String getUrl() {
			return url;
		}

		public String getKey() {
			return key;
		}
	}

	public Session getSession() {
		// The URL or key is null when it was never saved.
		return new Session(PreferenceHelper.preferences().getString("live_stream_url", null),
				PreferenceHelper.preferences().getString("live_stream_key", null));
	}

	public Platform getPlatform() {
		// The platform is stored as an ordinal, with 0 being YOUTUBE_LIVE, so reordering the enum
		// constants changes what saved values mean.
		return Platform.values()[PreferenceHelper.getInt("live_stream_platform", 0)];
	}
}
