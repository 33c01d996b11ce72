/*
 * Checks live streaming from the live screen: the missing-settings toast, the stream-id picker
 * that drives the camera's rtmp config items, and the phone relaying the stream in Wi-Fi mode.
 * saveSession stores the URL, key and platform in the shared preferences first. The tests then
 * click the on-line, off-line and shutter buttons and poll the button state or the camera's config
 * values.
 */
package com.zenlavik.fnmulticam.fragment.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zenlavik.fnmulticam.AppConfig;
import com.zenlavik.fnmulticam.IdRes;
import com.zenlavik.fnmulticam.StringRes;
import com.zenlavik.fnmulticam.camera.CameraDevice;
import com.zenlavik.fnmulticam.settings.PreferenceHelper;
import com.zenlavik.fnmulticam.stream.LiveStreamer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class LiveStreamTest extends LiveTestBase {

	static void saveSession(int platform) {
		// apply() updates the in-memory preferences at once, so the click that follows reads the
		// saved session.
		PreferenceHelper.preferences().edit().putString("live_stream_url", "rtmp://127.0.0.1/live")
				.putString("live_stream_key", "key").putInt("live_stream_platform", platform).apply();
	}

	static String status(CameraDevice camera) {
		// Throws a NullPointerException if the camera has no rtmp_status item.
		return camera.configs.items.get("rtmp_status").value;
	}

	static String rtmp(CameraDevice camera) {
		return camera.configs.items.get("rtmp_enable").value;
	}

	@Test
	public void withoutUrlOrKeyTheStreamAsksForItsSettingsInAndOutOfWifiMode() {
		connect("Remote Wi-Fi camera");
		String uncompleted = activity.getString(StringRes.fn_live_stream_toast_message_uncompleted_live_stream_setting);
		click(IdRes.img_live_stream_on_line);
		assertEquals(uncompleted, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		AppConfig.isWifiMode = true;
		click(IdRes.img_live_stream_on_line);
		assertEquals(uncompleted, ShadowToast.getTextOfLatestToast());
		// Neither mode creates a streamer without a URL and key.
		assertNull(live.liveStreamer);
	}

	@Test
	public void theStreamIdPickerStartsTheCameraStreamAndLiveOrTheShutterStopsIt() throws InterruptedException {
		CameraDevice camera = connect("Remote Wi-Fi camera");
		saveSession(1);
		View onLine = activity.findViewById(IdRes.img_live_stream_on_line);
		click(IdRes.img_live_stream_on_line);
		// Platform 1 saved by saveSession selects the picker whose title is this resource name.
		assertEquals("rtmp_stream_id_facebook", shadowOf(alert()).getTitle().toString());
		pick("2");
		waitFor(onLine::isActivated);
		// The status value joins the picked stream id and the state with "|", for example
		// "2|connect".
		assertEquals("2|connect", status(camera));
		click(IdRes.img_live_stream_on_line);
		waitFor(() -> !onLine.isActivated());
		assertEquals("2|disconnect", status(camera));
		click(IdRes.img_live_stream_on_line);
		pick("3");
		waitFor(onLine::isActivated);
		// The shutter only stops the running stream: the status turns to disconnect, rtmp_enable
		// turns off and no file is recorded.
		click(IdRes.img_action);
		waitFor(() -> !onLine.isActivated());
		assertEquals("3|disconnect", status(camera));
		assertEquals("off", rtmp(camera));
		assertEquals(0, new File(camera.getMediaFolder()).list().length);
	}

	@Test
	public void inWifiModeThePhoneRelaysOneStreamOfTheCameraUntilStopLiveOrTheShutter() throws InterruptedException {
		AppConfig.isWifiMode = true;
		CameraDevice camera = connect("Remote Wi-Fi camera");
		saveSession(0);
		View offLine = activity.findViewById(IdRes.img_live_stream_off_line);
		click(IdRes.img_live_stream_on_line);
		// In Wi-Fi mode the first click creates the streamer; a second click must keep the same
		// object rather than start another.
		LiveStreamer first = live.liveStreamer;
		click(IdRes.img_live_stream_on_line);
		assertSame(first, live.liveStreamer);
		assertEquals("on", rtmp(camera));
		assertTrue(offLine.isEnabled());
		click(IdRes.img_live_stream_off_line);
		assertFalse(first.isStreaming());
		assertFalse(offLine.isEnabled());
		assertEquals("off", rtmp(camera));
		File media = new File(camera.getMediaFolder());
		// Repeating start and shutter twice shows that each time the shutter stops the relay,
		// clearing liveStreamer, rather than recording.
		for (int i = 0; i < 2; i++) {
			click(IdRes.img_live_stream_on_line);
			click(IdRes.img_action);
			waitFor(() -> live.liveStreamer == null && rtmp(camera).equals("off"));
			assertEquals(0, media.list().length);
		}
		// Once no stream runs, the shutter records as usual, giving one file.
		click(IdRes.img_action);
		waitFor(() -> media.list().length == 1);
	}
}
