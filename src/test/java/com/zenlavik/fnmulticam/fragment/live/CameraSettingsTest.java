/*
 * Drives the live screen's setting controls against connected cameras and checks that each click
 * or pick reaches the camera's settings and the control's state. Clicks and picks go through
 * LiveTestBase helpers. Camera values are awaited with waitFor, because they change
 * asynchronously. Some tests change static AppConfig flags, or a system property around connect,
 * to choose which branch the controls take.
 */
package com.zenlavik.fnmulticam.fragment.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenlavik.fnmulticam.AppConfig;
import com.zenlavik.fnmulticam.IdRes;
import com.zenlavik.fnmulticam.StringRes;
import com.zenlavik.fnmulticam.camera.CameraDevice;
import com.zenlavik.fnmulticam.camera.CameraDevice.CaptureMode;
import com.zenlavik.fnmulticam.device.vr.VrSettingsDevice;
import com.zenlavik.fnmulticam.settings.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CameraSettingsTest extends LiveTestBase {

	void waitValue(CameraDevice camera, String key, String value) throws InterruptedException {
		// Polls until the camera's stored value for the key equals the expected one.
		waitFor(() -> camera.configs.items.get(key).value.equals(value));
	}

	/** Clicks a control whose picker sets the camera's key, picks the value and waits for it. */
	void pickFor(int id, CameraDevice camera, String key, String value) throws InterruptedException {
		click(id);
		pick(value);
		waitValue(camera, key, value);
	}

	/** Clicks a control that sets the camera's key without a picker, and waits for the value. */
	void clickFor(int id, CameraDevice camera, String key, String value) throws InterruptedException {
		click(id);
		waitValue(camera, key, value);
	}

	@Test
	public void hdrSosAndMicFlipOnTheCameraAndTheirControlsShowIt() throws InterruptedException {
		CameraDevice camera = connect("Remote Wi-Fi camera");
		View hdr = activity.findViewById(IdRes.img_hdr);
		click(IdRes.img_hdr);
		// The test waits for the control to become activated before reading the camera's video_hdr
		// value.
		waitFor(hdr::isActivated);
		assertEquals("on", camera.configs.items.get("video_hdr").value);
		click(IdRes.img_sos);
		waitFor(activity.findViewById(IdRes.img_sos)::isActivated);
		View mic = activity.findViewById(IdRes.img_mic);
		// The microphone starts activated, so the first click turns it off.
		assertTrue(mic.isActivated());
		click(IdRes.img_mic);
		waitFor(() -> !mic.isActivated());
		// Marking video_audio as not toggleable makes the next click open a picker instead of
		// flipping the value.
		camera.configs.items.get("video_audio").toggleable = false;
		click(IdRes.img_mic);
		pick("on");
		waitFor(mic::isActivated);
	}

	@Test
	public void pickersApplyThePickToTheCamera() throws InterruptedException {
		CameraDevice camera = connect("Remote Wi-Fi camera");
		pickFor(IdRes.img_video_cycle, camera, "video_cyclic", "3min");
		pickFor(IdRes.img_sensor_sensitivity, camera, "sensor_sensitivity", "high");
		pickFor(IdRes.txt_resolution, camera, "photo_resolution", "12M");
		// In video mode, the resolution control offers video resolutions and shows the pick as its
		// text.
		live.captureMode = CaptureMode.MODE_VIDEO;
		click(IdRes.txt_resolution);
		pick("4K30");
		waitFor(() -> "4K30".equals(((android.widget.TextView) activity.findViewById(IdRes.txt_resolution)).getText().toString()));
	}

	@Test
	public void lensCyclesOrPicksPipStyle() throws InterruptedException {
		CameraDevice camera = connect("Remote Wi-Fi camera");
		// Without PiP support, the lens control opens a picker.
		pickFor(IdRes.img_camera_rotate, camera, "pip_style", "2T2F");
		AppConfig.isPipSupported = true;
		// With PiP support, each click moves to the next style: after 2T2F comes 1T1B2S, then
		// 1T1F.
		clickFor(IdRes.img_camera_rotate, camera, "pip_style", "1T1B2S");
		clickFor(IdRes.img_camera_rotate, camera, "pip_style", "1T1F");
	}

	@Test
	public void withoutARearLensTheLensTogglesInFileProtectModeAndRefusesTheThirdView() throws InterruptedException {
		System.setProperty("fnmulticam.camera.rearLens", "false");
		CameraDevice camera = connect("Remote Wi-Fi camera");
		// The camera is connected while the property is set; clearing it at once leaves later
		// connects unaffected.
		System.clearProperty("fnmulticam.camera.rearLens");
		AppConfig.isFileProtectMode = true;
		// In file protect mode, the lens toggles between 1T1F and 1T1B2S.
		clickFor(IdRes.img_camera_rotate, camera, "pip_style", "1T1F");
		clickFor(IdRes.img_camera_rotate, camera, "pip_style", "1T1B2S");
		AppConfig.isFileProtectMode = false;
		AppConfig.isPipSupported = true;
		clickFor(IdRes.img_camera_rotate, camera, "pip_style", "1T1F");
		// With PiP support but no rear lens, the next step is refused with a toast, and pip_style
		// stays at 1T1F.
		click(IdRes.img_camera_rotate);
		String refused = activity.getString(StringRes.fn_msg_rear_lens_not_support);
		waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1T1F", camera.configs.items.get("pip_style").value);
	}

	@Test
	public void sensorInFileProtectModeLocksTheNewestFile() throws InterruptedException {
		CameraDevice camera = connect("Remote Wi-Fi camera");
		// A capture first gives the camera a newest file to lock.
		camera.capture(false);
		AppConfig.isFileProtectMode = true;
		click(IdRes.img_sensor_sensitivity);
		String locked = activity.getString(StringRes.fn_msg_file_locked);
		waitFor(() -> locked.equals(ShadowToast.getTextOfLatestToast()));
		// The newest file now carries the LOCK_ prefix.
		assertTrue(camera.getLatestMedia().getFile().getName().startsWith("LOCK_"));
	}

	@Test
	public void phoneRotateFlipsThePhoneCamera() throws InterruptedException {
		CameraDevice phone = connect("Phone camera");
		// Each click flips camera_type between landscape and portrait.
		clickFor(IdRes.img_phone_rotate, phone, "camera_type", "landscape");
		clickFor(IdRes.img_phone_rotate, phone, "camera_type", "portrait");
	}

	@Test
	public void glassSwitchesVrModeAndTheVrPickersReachTheCamera() throws InterruptedException {
		CameraDevice camera = connect("Remote Wi-Fi camera");
		int vr = PreferenceHelper.VrSetting.SETTINGS_VR.ordinal();
		click(IdRes.img_glass);
		// Glass stores the VR mode as an ordinal under vr_settings, passes it to the camera's
		// model and shows the VR controls.
		assertEquals(vr, PreferenceHelper.getInt("vr_settings", 0));
		assertEquals(vr, ((VrSettingsDevice) camera.getModel()).getVrSettingMode());
		assertEquals(View.VISIBLE, activity.findViewById(IdRes.img_vr_mode).getVisibility());
		String[][] pickers = { { "vr_fisheyes", "single" }, { "vr_direction", "rear" }, { "vr_control", "gyro" } };
		int[] ids = { IdRes.img_vr_mode, IdRes.img_cam_direct, IdRes.img_vr_control };
		// Each VR control picks for its own key: img_vr_mode sets vr_fisheyes, img_cam_direct sets
		// vr_direction and img_vr_control sets vr_control.
		for (int i = 0; i < ids.length; i++) {
			pickFor(ids[i], camera, pickers[i][0], pickers[i][1]);
		}
		// A second click leaves VR mode and hides the VR controls.
		click(IdRes.img_glass);
		assertEquals(View.GONE, activity.findViewById(IdRes.img_vr_control).getVisibility());
	}
}
