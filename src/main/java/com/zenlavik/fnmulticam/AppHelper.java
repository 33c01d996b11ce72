/*
 * Process-wide statics that init fills from the activity it is given. runOnUiThread, post and
 * showToast all use the handler that init creates, so init must run before any of them;
 * MainActivity.onCreate calls it first. The context kept is the application context, and the media
 * path is kept as a string.
 */
package com.zenlavik.fnmulticam;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.zenlavik.fnmulticam.widget.ToastMessage;

import java.io.File;

/**
 * App-wide access, set up by MainActivity: the app context, the current activity, the main-thread
 * handler and the phone's own media folder.
 */
public class AppHelper {
	public static Context context;
	public static Activity activity;
	public static String localMediaPath;
	private static Handler handler;

	/**
	 * A later call replaces the stored activity and creates a new main-looper handler. The DCIM
	 * folder under the app's external files is created if absent, and its path is stored.
	 */
	public static void init(Activity current) {
		activity = current;
		context = current.getApplicationContext();
		handler = new Handler(Looper.getMainLooper());
		File media = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
		media.mkdirs();
		localMediaPath = media.getPath();
	}

	/** Runs at once on the main thread, else posts to it. */
	public static void runOnUiThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper())
			runnable.run();
		else
			handler.post(runnable);
	}

	/**
	 * Always queues, even when called on the main thread, so the runnable runs only after the
	 * current message finishes.
	 */
	public static void post(Runnable runnable) {
		handler.post(runnable);
	}

	/** Shows a toast from any thread; duration is in milliseconds, 0 for the default. */
	public static void showToast(final String text, final int duration) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastMessage.makeText(context, text, duration).show();
			}
		});
	}
}
