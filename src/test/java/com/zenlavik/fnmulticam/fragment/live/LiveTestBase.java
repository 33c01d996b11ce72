/*
 * Builds MainActivity with Robolectric before each test and exposes its live fragment, plus
 * helpers to click views, run the main looper and work the latest alert dialog. The fields are set
 * in start() and read by every helper, so tests may use them only after JUnit has run @Before.
 * click() and pick() idle the looper once; waitFor() keeps idling while worker threads finish.
 */
package com.zenlavik.fnmulticam.fragment.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.zenlavik.fnmulticam.AppConfig;
import com.zenlavik.fnmulticam.MainActivity;
import com.zenlavik.fnmulticam.camera.CameraDevice;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/** Starts the live screen with the product switches at their defaults. */
@RunWith(RobolectricTestRunner.class)
public abstract class LiveTestBase {
	ActivityController<MainActivity> controller;
	MainActivity activity;
	LiveFragment live;

	@Before
	public void start() {
		// AppConfig switches are static and tests change them, so each test resets them before the
		// activity is built and can read them.
		AppConfig.isWifiMode = AppConfig.isKioskMode = AppConfig.isDemoMode = AppConfig.isFileProtectMode = false;
		AppConfig.isTablet = AppConfig.isPipSupported = AppConfig.limitFileCount = AppConfig.videoModeCapture = false;
		// setup() takes the activity through create, start and resume, and makes it visible.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		live = activity.liveFragment;
	}

	void click(int id) {
		activity.findViewById(id).performClick();
		// Running the main looper lets the click's posted work happen before the test checks it.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the app's worker threads, running what they post to the main thread. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds of 25 ms, about 10 s; the assertTrue then fails with no message if
		// the condition never held.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Picks an item of the latest list dialog: the connection picker, or a setting's options. */
	static void pick(String item) {
		CharSequence[] items = shadowOf(alert()).getItems();
		// Every item with the given text is clicked; if none matches, nothing happens here and the
		// test fails later.
		for (int i = 0; i < items.length; i++)
			if (items[i].toString().equals(item))
				shadowOf(alert()).clickOnItem(i);
		idle();
	}

	/** Connects a camera through img_add and the picker: "Phone camera" or "Remote Wi-Fi camera". */
	CameraDevice connect(String name) {
		// IdRes is not imported in this file, so the full name is used.
		click(com.zenlavik.fnmulticam.IdRes.img_add);
		pick(name);
		// Returns the last camera in the list, which assumes the pick added one.
		return live.cameraDevices.get(live.cameraDevices.size() - 1);
	}
}
