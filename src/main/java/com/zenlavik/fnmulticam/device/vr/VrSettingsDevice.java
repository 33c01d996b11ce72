/*
 * Holds an int view mode, seeded from the vr_settings preference when the object is built;
 * setVrSettingMode changes only this object, not the stored preference.
 */
package com.zenlavik.fnmulticam.device.vr;

import com.zenlavik.fnmulticam.settings.PreferenceHelper;

/** A camera model's VR side: whether its view is shown normal or as VR (a VrSetting ordinal). */
public class VrSettingsDevice {
	private int vrSettingMode = PreferenceHelper.getInt("vr_settings", 0);

	public void setVrSettingMode(int mode) {
		vrSettingMode = mode;
	}

	public int getVrSettingMode() {
		return vrSettingMode;
	}
}
