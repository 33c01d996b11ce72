/*
 * Drives the live screen's capture buttons through Robolectric with simulated cameras. It checks
 * results by counting files in each camera's media folder and the sound pool's plays of each raw
 * sound. Each test connects cameras through the picker in LiveTestBase and clicks a button. It
 * then polls with waitFor, because captures finish on worker threads and post their results back
 * to the main looper.
 */
package com.zenlavik.fnmulticam.fragment.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.zenlavik.fnmulticam.AppConfig;
import com.zenlavik.fnmulticam.AppHelper;
import com.zenlavik.fnmulticam.IdRes;
import com.zenlavik.fnmulticam.R;
import com.zenlavik.fnmulticam.StringRes;
import com.zenlavik.fnmulticam.camera.CameraDevice;
import com.zenlavik.fnmulticam.camera.CameraDevice.CaptureMode;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class CaptureTest extends LiveTestBase {

	/**
	 * Throws rather than returning 0 if the media folder does not exist, because File.list() then
	 * gives null.
	 */
	static int files(CameraDevice camera) {
		return new File(camera.getMediaFolder()).list().length;
	}

	/**
	 * Play counts add up over the whole test, so later checks compare running totals, for example
	 * 2 for rec_start after the second recording.
	 */
	int played(int sound) {
		return shadowOf(live.soundPool).getResourcePlaybacks(sound).size();
	}

	@Test
	public void shutterRecordsInVideoModeAndTakesAPhotoInPhotoMode() throws InterruptedException {
		CameraDevice camera = connect("Remote Wi-Fi camera");
		View shutter = activity.findViewById(IdRes.img_action);
		live.captureMode = CaptureMode.MODE_VIDEO;
		click(IdRes.img_action);
		// The shutter must be activated and enabled again before the next click, so that the click
		// stops a running recording.
		waitFor(() -> played(R.raw.rec_start) == 1 && shutter.isActivated() && shutter.isEnabled());
		click(IdRes.img_action);
		waitFor(() -> played(R.raw.rec_stop) == 1 && !shutter.isActivated() && files(camera) == 1);
		// The only file after one start and stop is the video, so its name must end in .mp4.
		assertTrue(new File(camera.getMediaFolder()).list()[0].endsWith(".mp4"));
		live.captureMode = CaptureMode.MODE_PHOTO;
		click(IdRes.img_action);
		waitFor(() -> played(R.raw.shutter) == 1 && files(camera) == 2);
		// With videoModeCapture on, the timelapse shutter plays rec_start a second time and writes
		// a third file, while the shutter sound stays at the one play from the photo.
		AppConfig.videoModeCapture = true;
		live.captureMode = CaptureMode.MODE_VIDEO_TIMELAPSE;
		click(IdRes.img_action);
		waitFor(() -> played(R.raw.rec_start) == 2 && files(camera) == 3);
		assertEquals(1, played(R.raw.shutter));
	}

	@Test
	public void tenLocalPhotosRaiseTheLimitWarningAndNothingIsCaptured() throws Exception {
		CameraDevice camera = connect("Remote Wi-Fi camera");
		AppConfig.limitFileCount = true;
		// Ten .jpg files are put in the local media path with limitFileCount on; the warning
		// dialog and an empty camera folder together show that the click was refused.
		for (int i = 0; i < 10; i++)
			new File(AppHelper.localMediaPath, i + ".jpg").createNewFile();
		click(IdRes.img_action);
		String warning = activity.getString(StringRes.fn_over_photo_file_count_limit);
		waitFor(() -> warning.equals(shadowOf(alert()).getMessage()));
		assertEquals(0, files(camera));
	}

	@Test
	public void snapshotTakesAPhotoOnEveryCameraWithOneSoundPerClick() throws InterruptedException {
		CameraDevice remote = connect("Remote Wi-Fi camera");
		CameraDevice phone = connect("Phone camera");
		for (int click = 1; click <= 2; click++) {
			// The loop counter changes, so the lambda below needs this effectively final copy.
			int photos = click;
			click(IdRes.img_snapshot);
			waitFor(() -> files(remote) == photos && files(phone) == photos && played(R.raw.shutter) == photos);
			// The sleep and extra idle give a late second shutter sound time to play, so the next
			// assert catches more than one sound per click.
			Thread.sleep(100);
			idle();
			assertEquals(click, played(R.raw.shutter));
		}
	}

	@Test
	public void filesOpenTheBrowserButNotWhileAProtectedCameraRecords() {
		CameraDevice camera = connect("Remote Wi-Fi camera");
		camera.capture(false);
		click(IdRes.img_folder);
		assertEquals(1, shadowOf(alert()).getItems().length);
		// With file protection on and the camera recording, the same folder click must give the
		// toast instead of the list.
		AppConfig.isFileProtectMode = true;
		camera.startRecording(false);
		click(IdRes.img_folder);
		assertEquals(activity.getString(StringRes.fn_error_file_protect_recording), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void latestMediaPreviewsTheNewestFileAndStepsToTheOneBefore() throws InterruptedException {
		CameraDevice camera = connect("Remote Wi-Fi camera");
		click(IdRes.img_thumb);
		assertEquals(activity.getString(StringRes.fn_error_no_media), ShadowToast.getTextOfLatestToast());
		camera.capture(false);
		String older = camera.getLatestMedia().getFile().getName();
		// The sleep keeps the second capture apart in time from the first, so the second is the
		// latest media.
		Thread.sleep(20);
		camera.capture(false);
		String newest = camera.getLatestMedia().getFile().getName();
		click(IdRes.img_thumb);
		// Polls because the preview is shown only after other work; until then the latest dialog
		// may lack the name view.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(IdRes.txt_preview_name) != null);
		Dialog preview = ShadowDialog.getLatestDialog();
		TextView name = (TextView) preview.findViewById(IdRes.txt_preview_name);
		assertEquals(newest, name.getText().toString());
		preview.findViewById(IdRes.btn_preview_older).performClick();
		assertEquals(older, name.getText().toString());
		// get() throws if no progress dialog was shown, so the test also requires that one was
		// shown while the preview loaded.
		Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).findFirst().get();
		assertTrue(shadowOf(progress).hasBeenDismissed());
	}
}
