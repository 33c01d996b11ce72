/*
 * Reads and writes values in the app's private "fnmulticam" preferences file. Every call fetches
 * the file again. Writes go through apply(), which updates memory at once and saves to disk in the
 * background.
 */
package com.zenlavik.fnmulticam.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavik.fnmulticam.AppHelper;

/** The app's saved settings. */
public class PreferenceHelper {

	public enum VrSetting {
		SETTINGS_NORMAL, SETTINGS_VR
	}

	public static SharedPreferences preferences() {
		return AppHelper.context.getSharedPreferences("fnmulticam", Context.MODE_PRIVATE);
	}

	/** "on" once a remote Wi-Fi camera has been joined. */
	public static String getWifiState() {
		// Returns "off" until a state has been saved.
		return preferences().getString("wifi_state", "off");
	}

	public static void setWifiState(String state) {
		preferences().edit().putString("wifi_state", state).apply();
	}

	public static int getInt(String key, int defaultValue) {
		return preferences().getInt(key, defaultValue);
	}

	public static void putInt(String key, int value) {
		preferences().edit().putInt(key, value).apply();
	}

	public static void putBoolean(String key, boolean value) {
		preferences().edit().putBoolean(key, value).apply();
	}
}
