/*
 * Checks the live screen's non-capture controls through Robolectric. The controls covered are
 * adding and reconnecting cameras, kiosk-mode permission dialogs, the hide bar, the links, the
 * mode panel, the map and the backlight overlay. Each test sets AppConfig switches after
 * LiveTestBase has reset them, clicks views by id, and reads the fragment's fields, shown dialogs,
 * toasts, started intents and preferences.
 */
package com.zenlavik.fnmulticam.fragment.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zenlavik.fnmulticam.AppConfig;
import com.zenlavik.fnmulticam.AppHelper;
import com.zenlavik.fnmulticam.IdRes;
import com.zenlavik.fnmulticam.StringRes;
import com.zenlavik.fnmulticam.camera.CameraDevice;
import com.zenlavik.fnmulticam.camera.CameraDevice.CaptureMode;
import com.zenlavik.fnmulticam.device.SimulatedCamera;
import com.zenlavik.fnmulticam.fragment.live.LiveGroupLayout.MapMode;
import com.zenlavik.fnmulticam.settings.PreferenceHelper;

import common.util.permission.PermissionHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class LiveScreenTest extends LiveTestBase {

	@Test
	public void addAndReconnectOpenThePickerWhosePicksJoinTheScreen() {
		connect("Remote Wi-Fi camera");
		assertEquals("on", PreferenceHelper.getWifiState());
		// Reconnect opens the same picker as add; picking the phone camera makes it current, gives
		// a second feed and hides the reconnect bar.
		click(IdRes.ll_reconnect);
		pick("Phone camera");
		assertEquals(CameraDevice.CameraType.CAMERA_PHONE, live.currentCamera.type);
		assertEquals(2, ((ViewGroup) activity.findViewById(IdRes.live_feeds)).getChildCount());
		assertEquals(View.GONE, activity.findViewById(IdRes.ll_reconnect).getVisibility());
	}

	@Test
	public void wifiModeWithOneRemoteCameraRefreshesInsteadOfPicking() {
		AppConfig.isWifiMode = true;
		connect("Remote Wi-Fi camera");
		// The picker left over from connect stays the latest alert; seeing the same object after
		// img_add proves that no new picker was opened.
		AlertDialog picker = alert();
		click(IdRes.img_add);
		assertSame(picker, alert());
		assertEquals(1, live.cameraDevices.size());
	}

	@Test
	public void aCameraThatIsNotReadyStopsAddWithItsMessage() {
		// The camera is added straight to the list, bypassing the picker, and then marked
		// disconnected, so img_add finds a camera that is not ready.
		SimulatedCamera device = new SimulatedCamera(true, new File(activity.getFilesDir(), "cam"));
		live.cameraDevices.add(new CameraDevice(CameraDevice.CameraType.CAMERA_REMOTE, device));
		device.connected = false;
		click(IdRes.img_add);
		assertEquals(activity.getString(StringRes.fn_error_camera_not_ready), ShadowToast.getTextOfLatestToast());
		// No dialog at all may appear when the camera is not ready.
		assertNull(alert());
	}

	@Test
	public void reconnectInKioskModeShowsTheDialogThatThePermissionStateCallsFor() {
		AppConfig.isKioskMode = true;
		// The three clicks go through the permission states in turn: not granted and no rationale,
		// then rationale requested, then granted; each state has its own dialog message.
		click(IdRes.ll_reconnect);
		assertEquals(activity.getString(StringRes.fn_permission_grant), shadowOf(alert()).getMessage());
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PermissionHelper.PERMISSION, true);
		click(IdRes.ll_reconnect);
		assertEquals(activity.getString(StringRes.fn_permission_settings), shadowOf(alert()).getMessage());
		shadowOf(activity.getApplication()).grantPermissions(PermissionHelper.PERMISSION);
		click(IdRes.ll_reconnect);
		assertEquals(activity.getString(StringRes.fn_permission_rationale), shadowOf(alert()).getMessage());
	}

	@Test
	public void hiddenLiveViewWifiSettingsTutorialAndWebsite() {
		// Runs the activity through a full stop and restart before checking that the hide bar is
		// still shown.
		controller.pause().stop().restart().start().resume();
		assertEquals(View.VISIBLE, activity.findViewById(IdRes.ll_hide).getVisibility());
		click(IdRes.ll_hide);
		assertEquals(View.GONE, activity.findViewById(IdRes.ll_hide).getVisibility());
		click(IdRes.img_wifi);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		click(IdRes.img_website);
		assertEquals("https://example.com/", shadowOf(activity).getNextStartedActivity().getDataString());
		click(IdRes.img_teach);
		assertEquals(activity.getString(StringRes.fn_tutorial_message), shadowOf(alert()).getMessage());
	}

	@Test
	public void modePanelSetsTheModeAndKioskModeCapturesInstead() throws InterruptedException {
		// With no camera connected, the mode button writes one file into the local media path,
		// which the test waits for.
		click(IdRes.img_mode);
		waitFor(() -> new File(AppHelper.localMediaPath).list().length == 1);
		CameraDevice camera = connect("Remote Wi-Fi camera");
		click(IdRes.img_mode);
		assertTrue(live.modePanel.isShown());
		// The panel's child index must match the CaptureMode ordinal, so reordering either one
		// breaks this pick.
		live.modePanel.getChildAt(CaptureMode.MODE_VIDEO.ordinal()).performClick();
		assertEquals(CaptureMode.MODE_VIDEO, live.captureMode);
		assertEquals(CaptureMode.MODE_VIDEO, camera.captureMode);
		assertFalse(live.modePanel.isShown());
		// The first click opens the panel and the second closes it.
		click(IdRes.img_mode);
		click(IdRes.img_mode);
		assertFalse(live.modePanel.isShown());
		AppConfig.isKioskMode = true;
		// In kiosk mode the mode button captures instead, here into the connected camera's folder.
		click(IdRes.img_mode);
		waitFor(() -> new File(camera.getMediaFolder()).list().length == 1);
	}

	@Test
	public void mapShowsMiniOrHalfOnTabletsThenHides() {
		View map = activity.findViewById(IdRes.live_map);
		click(IdRes.img_map);
		assertEquals(MapMode.MAP_MINI, live.groupLayout.getMapViewMode());
		assertEquals(View.VISIBLE, map.getVisibility());
		// The default values passed are the opposite of the expected ones, so a missing
		// live_map_show key fails these asserts.
		assertTrue(PreferenceHelper.preferences().getBoolean("live_map_show", false));
		click(IdRes.img_map);
		assertEquals(View.GONE, map.getVisibility());
		assertFalse(PreferenceHelper.preferences().getBoolean("live_map_show", true));
		AppConfig.isTablet = true;
		click(IdRes.img_map);
		assertEquals(MapMode.MAP_HALF, live.groupLayout.getMapViewMode());
	}

	@Test
	public void backlightDarkensTheScreenBehindTheOverlayUntilATap() {
		View overlay = activity.findViewById(IdRes.img_back_light_bg);
		click(IdRes.img_backlight);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// A delta of 0 requires the brightness to be exactly 0 while the overlay is shown, and
		// exactly the no-override value after the tap.
		assertEquals(0f, activity.getWindow().getAttributes().screenBrightness, 0f);
		click(IdRes.img_back_light_bg);
		assertEquals(View.GONE, overlay.getVisibility());
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, activity.getWindow().getAttributes().screenBrightness, 0f);
	}
}
