package com.zenlavik.fnmulticam.fragment.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zenlavik.fnmulticam.AppConfig;
import com.zenlavik.fnmulticam.IdRes;
import com.zenlavik.fnmulticam.StringRes;
import com.zenlavik.fnmulticam.camera.CameraDevice;
import com.zenlavik.fnmulticam.settings.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class LiveStreamTest extends LiveTestBase {

	static void saveSession(int platform) {
		PreferenceHelper.preferences().edit().putString("live_stream_url", "rtmp://127.0.0.1/live")
				.putString("live_stream_key", "key").putInt("live_stream_platform", platform).apply();
	}

	static String status(CameraDevice camera) {
		return camera.configs.items.get("rtmp_status").value;
	}

	@Test
	public void withoutUrlOrKeyTheStreamAsksForItsSettings() {
		connect("Remote Wi-Fi camera");
		click(IdRes.img_live_stream_on_line);
		assertEquals(activity.getString(StringRes.fn_live_stream_toast_message_uncompleted_live_stream_setting), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theStreamIdPickerStartsTheCameraStreamAndASecondClickStopsIt() throws InterruptedException {
		CameraDevice camera = connect("Remote Wi-Fi camera");
		saveSession(1);
		View onLine = activity.findViewById(IdRes.img_live_stream_on_line);
		click(IdRes.img_live_stream_on_line);
		assertEquals("rtmp_stream_id_facebook", shadowOf(alert()).getTitle().toString());
		pick("2");
		waitFor(onLine::isActivated);
		assertEquals("2|connect", status(camera));
		click(IdRes.img_live_stream_on_line);
		waitFor(() -> !onLine.isActivated());
		assertEquals("2|disconnect", status(camera));
	}

	@Test
	public void withRtmpOnTheShutterStopsTheCameraStreamInsteadOfCapturing() throws InterruptedException {
		CameraDevice camera = connect("Remote Wi-Fi camera");
		camera.applySetting(camera.configs.items.get("rtmp_stream_id"), "3", true, true);
		click(IdRes.img_action);
		waitFor(() -> status(camera).equals("3|disconnect"));
		assertEquals("off", camera.configs.items.get("rtmp_enable").value);
		assertEquals(0, new File(camera.getMediaFolder()).list().length);
	}

	@Test
	public void inWifiModeThePhoneStreamsUntilStopLiveOrTheShutter() throws InterruptedException {
		AppConfig.isWifiMode = true;
		CameraDevice camera = connect("Remote Wi-Fi camera");
		saveSession(0);
		View offLine = activity.findViewById(IdRes.img_live_stream_off_line);
		click(IdRes.img_live_stream_on_line);
		assertTrue(live.liveStreamer.isStreaming());
		assertTrue(offLine.isEnabled());
		click(IdRes.img_live_stream_off_line);
		assertNull(live.liveStreamer);
		assertFalse(offLine.isEnabled());
		click(IdRes.img_live_stream_on_line);
		camera.applySetting(camera.configs.items.get("rtmp_enable"), "on", true, true);
		click(IdRes.img_action);
		waitFor(() -> live.liveStreamer == null && !offLine.isEnabled());
		click(IdRes.img_action);
		assertTrue(live.liveStreamStopped);
		click(IdRes.img_live_stream_on_line);
		assertFalse(live.liveStreamStopped);
		click(IdRes.img_action);
		waitFor(() -> live.liveStreamer == null);
		assertEquals(0, new File(camera.getMediaFolder()).list().length);
	}
}
