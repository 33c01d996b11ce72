/*
 * Tests OfflineMapActivity's city lists, search and download buttons against the OfflineMapManager
 * under stubs. That manager copies each city from a server folder into files/offlinemap, as
 * CODE.part while loading and CODE.dat when done. Tests make the starting files with a separate
 * manager in download(), then call start() to build a fresh activity that reads them. until() runs
 * the main looper while the worker copies. The row helpers find views by city name, and recycle()
 * rebinds a row as a scrolling list would.
 */
package com.zenlavik.fnmulticam.offlinemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.zenlavik.fnmulticam.AppConfig;
import com.zenlavik.fnmulticam.DrawableRes;
import com.zenlavik.fnmulticam.IdRes;
import com.zenlavik.fnmulticam.StringRes;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest {
	/**
	 * The same folder the manager writes to, so tests can check the .part and .dat files directly.
	 */
	private final File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "offlinemap");
	private OfflineMapActivity activity;

	private void start() {
		// Each call builds a new activity, so the lists are read again from the files; earlier
		// activities are not destroyed.
		activity = Robolectric.buildActivity(OfflineMapActivity.class).setup().get();
	}

	/** The list on screen: the search results, or the downloading and downloaded cities. */
	private ListView list() {
		ListView results = activity.findViewById(IdRes.list_offlinemap_search);
		return results.getVisibility() == View.VISIBLE ? results : (ListView) activity.findViewById(IdRes.list_offlinemap);
	}

	/** Runs the main looper until the condition holds, 10 s at most. */
	private void until(Callable<Boolean> condition) throws Exception {
		// The condition gets 200 checks, about 10 s; the 201st check fails the assertTrue.
		for (int i = 0; !condition.call(); i++) {
			assertTrue(i < 200);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** A download by the manager, to its end or, with pause, only begun. */
	private void download(final String code, boolean pause) throws Exception {
		// This manager has no listener and its own pause count. For example, downloadByCityCode
		// records a start count of 0, and pause() then makes the count 1. The worker sees the
		// difference at its first check, 100 ms later, and returns, leaving an empty CODE.part
		// that puts the city in the downloading list.
		OfflineMapManager manager = new OfflineMapManager(RuntimeEnvironment.getApplication(), null);
		manager.downloadByCityCode(code);
		if (pause)
			manager.pause();
		else
			until(new Callable<Boolean>() {
				public Boolean call() {
					return new File(dir, code + ".dat").exists();
				}
			});
	}

	private void search(String text) {
		((EditText) activity.findViewById(IdRes.edit_search_city)).setText(text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String message() {
		return ((TextView) activity.findViewById(IdRes.txt_offlinemap_message)).getText().toString();
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The names of the shown rows, headers included. */
	private String names() {
		String names = "";
		ListView list = list();
		for (int i = 0; i < list.getChildCount(); i++)
			names += text(list.getChildAt(i), IdRes.item_cityname) + ",";
		return names;
	}

	/** The city's last row: one recycled for it comes after its own. */
	private View row(String city) {
		ListView list = list();
		View row = null;
		// The last match is kept, so after recycle() the rebound row wins over the city's own.
		for (int i = 0; i < list.getChildCount(); i++)
			if (text(list.getChildAt(i), IdRes.item_cityname).equals(city))
				row = list.getChildAt(i);
		return row;
	}

	/** Shows the item at a position in a city's row, as the list does with a row scrolled off. */
	private View recycle(String city, int position) {
		return list().getAdapter().getView(position, row(city), list());
	}

	/** The rows' timer threads that still run. */
	private long timers() {
		// java.util.Timer threads are named Timer-N by default, so this counts the timers still
		// running in the JVM.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	private String info(String city) {
		return text(row(city), IdRes.map_info);
	}

	private int button(String city, boolean click) {
		ImageView button = row(city).findViewById(IdRes.but_dowload_offlinemap);
		if (click)
			button.performClick();
		// Returns the resource id of the button's current drawable, so that a test can tell the
		// pause icon from the start icon.
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void downloadList() throws Exception {
		start();
		assertEquals(activity.getString(StringRes.fn_off_line_map_message), message());
		// Beijing (010) is fully downloaded and Shanghai (021) only begun, so the new activity
		// lists one in each section.
		download("010", false);
		download("021", true);
		start();
		assertEquals("Downloading,Shanghai,Updates,Downloaded,Beijing,", names());
		// Position 1 is Shanghai, after the Downloading header at 0, so Beijing's row view now
		// shows Shanghai, and row("Shanghai") finds it as the last match.
		recycle("Beijing", 1);
		// Clicking a paused city's button resumes it: the pause icon and Waiting show, and
		// Downloading follows once loading reports arrive.
		assertEquals(DrawableRes.mc_file_download_pause, button("Shanghai", true));
		assertEquals("Waiting", info("Shanghai"));
		until(new Callable<Boolean>() {
			public Boolean call() {
				return info("Shanghai").equals("Downloading");
			}
		});
		// A second click pauses the download again and brings back the start icon.
		assertEquals(DrawableRes.mc_file_download_start, button("Shanghai", true));
		// Leaves time for the worker, which steps every 100 ms, to stop before a new activity
		// reads the files.
		Thread.sleep(1500);
		start();
		assertEquals("Downloading,Shanghai,Updates,Downloaded,Beijing,", names());
		long threads = timers();
		// Deleting through the recycled row must remove Shanghai's partial file and end one of the
		// rows' timer threads.
		recycle("Beijing", 1).findViewById(IdRes.but_delete_dowload_offlinemap).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Downloading,Updates,Downloaded,Beijing,", names());
		assertFalse(new File(dir, "021.part").exists());
		until(() -> timers() < threads);
		row("Beijing").findViewById(IdRes.but_delete_dowload_offlinemap).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With both cities deleted, the list is empty and the empty message is shown again.
		assertEquals("", names());
		assertEquals(activity.getString(StringRes.fn_off_line_map_message), message());
	}

	@Test
	public void searchAndDownload() throws Exception {
		// Shenzhen (0755) is downloaded beforehand, so the search shows it as Downloaded, unlike
		// Shanghai.
		download("0755", false);
		start();
		search("Sh");
		long threads = timers();
		assertEquals("Shanghai,Shenzhen,", names());
		assertEquals("2.54 KB", text(row("Shanghai"), IdRes.item_file_size));
		assertEquals("1.76 KB", text(row("Shenzhen"), IdRes.item_file_size));
		assertEquals("", info("Shanghai"));
		assertEquals("Downloaded", info("Shenzhen"));
		// A search with no match shows the no-results message instead of rows.
		search("xyz");
		assertEquals(activity.getString(StringRes.fn_title_no_offline_map_searched), message());
		search("");
		assertEquals("Downloading,Updates,Downloaded,Shenzhen,", names());
		search("Sh");
		// Searching again must not leave more timer threads than the first search had.
		until(() -> timers() <= threads);
		// Position 0 of the results is Shanghai, so Shenzhen's row is rebound to it and must show
		// Shanghai's empty info, not Downloaded.
		recycle("Shenzhen", 0);
		assertEquals("", info("Shanghai"));
		assertEquals(DrawableRes.mc_file_download_pause, button("Shanghai", true));
		assertEquals("Waiting", info("Shanghai"));
		until(new Callable<Boolean>() {
			public Boolean call() {
				return info("Shanghai").equals("Downloading");
			}
		});
		search("");
		assertEquals("Downloading,Shanghai,Updates,Downloaded,Shenzhen,", names());
		until(new Callable<Boolean>() {
			public Boolean call() {
				// 021 is Shanghai's code; the .dat file means its download has finished.
				return new File(dir, "021.dat").exists();
			}
		});
		start();
		// In a fresh activity the finished city has moved from Downloading to Downloaded.
		assertEquals("Downloading,Updates,Downloaded,Shanghai,Shenzhen,", names());
	}

	@Test
	public void downloadWithoutNetworkShowsDialog() throws Exception {
		download("028", true);
		start();
		String host = AppConfig.pingHost;
		// An empty pingHost makes the click report no network, which the test expects as a dialog;
		// the finally block restores the static value for later tests.
		AppConfig.pingHost = "";
		try {
			button("Chengdu", true);
			until(new Callable<Boolean>() {
				public Boolean call() {
					return ShadowAlertDialog.getLatestAlertDialog() != null;
				}
			});
		} finally {
			AppConfig.pingHost = host;
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(StringRes.fn_dialog_ota_internet_connect_fail_title), shadowOf(dialog).getMessage());
		// After the failed start, the row shows the start icon and hides its progress bar.
		assertEquals(DrawableRes.mc_file_download_start, button("Chengdu", false));
		assertEquals(View.GONE, row("Chengdu").findViewById(IdRes.progressBar_offlinemap).getVisibility());
	}
}
