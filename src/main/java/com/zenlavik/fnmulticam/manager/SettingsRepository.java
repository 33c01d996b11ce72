/*
 * Holds settings by key. The shared instance is built once, on its first request, with the three
 * VR settings read from string arrays.
 */
package com.zenlavik.fnmulticam.manager;

import com.zenlavik.fnmulticam.AppHelper;
import com.zenlavik.fnmulticam.R;
import com.zenlavik.fnmulticam.settings.LensConfig;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** Settings by key: a camera's own, or through getInstance() the app's VR settings. */
public class SettingsRepository {
	private static SettingsRepository instance;
	/**
	 * Insertion order is kept, so iterating the shared instance gives vr_fisheyes, vr_direction
	 * and then vr_control.
	 */
	public final Map<String, LensConfig> items = new LinkedHashMap<String, LensConfig>();

	/** The app's own settings, whose options ship as string arrays; each starts at its first option. */
	public static synchronized SettingsRepository getInstance() {
		// The method is synchronized, so two threads asking at once still build only one instance.
		if (instance == null) {
			instance = new SettingsRepository();
			instance.add("vr_fisheyes", R.array.vr_fisheyes);
			instance.add("vr_direction", R.array.vr_direction);
			instance.add("vr_control", R.array.vr_control);
		}
		return instance;
	}

	private void add(String key, int array) {
		String[] options = AppHelper.context.getResources().getStringArray(array);
		// Each array needs at least one entry, because its first entry becomes the starting value.
		items.put(key, new LensConfig(key, options[0], Arrays.asList(options)));
	}
}
