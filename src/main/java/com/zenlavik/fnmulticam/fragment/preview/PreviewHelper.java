/*
 * Shows a dialog that names one media file and steps through the list that holds it. All view work
 * is posted to the UI thread. A one-slot array holds the current index so the inner listeners can
 * change it. showFile redraws the name from that index after every step and once before the dialog
 * shows.
 */
package com.zenlavik.fnmulticam.fragment.preview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zenlavik.fnmulticam.AppHelper;
import com.zenlavik.fnmulticam.IdRes;
import com.zenlavik.fnmulticam.LayoutRes;
import com.zenlavik.fnmulticam.camera.CameraDevice;
import com.zenlavik.fnmulticam.media.MediaFile;

import java.util.List;

/**
 * The preview of a media file, which steps to its neighbours in files (newest first); the picture
 * is a renderer, here a placeholder with the file's name. Callable off the UI thread.
 */
public class PreviewHelper {

	/** camera is where a remote file is read from; fullPath shows the path instead of the name. */
	public static void show(final MediaFile file, final List<MediaFile> files, CameraDevice camera,
			final DialogInterface.OnDismissListener onDismiss, final boolean fullPath) {
		AppHelper.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final Dialog dialog = new Dialog(AppHelper.activity);
				dialog.setContentView(LayoutRes.dialog_preview);
				dialog.setOnDismissListener(onDismiss);
				final TextView name = (TextView) dialog.findViewById(IdRes.txt_preview_name);
				// The index stays 0, the first and newest file, when no entry's path matches; when
				// several paths match, the last one wins.
				final int[] index = { 0 };
				for (int i = 0; i < files.size(); i++)
					if (files.get(i).path.equals(file.path))
						index[0] = i;
				final Runnable showFile = new Runnable() {
					@Override
					public void run() {
						MediaFile shown = files.get(index[0]);
						name.setText(fullPath ? shown.path : shown.getFile().getName());
					}
				};
				View.OnClickListener step = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Older moves toward the end of the newest-first list and newer toward its
						// start: from index 2, older gives 3 and newer gives 1.
						int next = index[0] + (v.getId() == IdRes.btn_preview_older ? 1 : -1);
						// A step past either end is ignored, so the name stays as it is.
						if (next >= 0 && next < files.size()) {
							index[0] = next;
							showFile.run();
						}
					}
				};
				dialog.findViewById(IdRes.btn_preview_newer).setOnClickListener(step);
				dialog.findViewById(IdRes.btn_preview_older).setOnClickListener(step);
				showFile.run();
				dialog.show();
			}
		});
	}
}
