/*
 * Shows a single-choice dialog of one LensConfig's options. A pick dismisses it and starts a
 * thread that applies the value with option checking and without the not-ready report. On success
 * the thread notifies SettingUpdater, otherwise it toasts the failure.
 */
package com.zenlavik.fnmulticam.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenlavik.fnmulticam.AppHelper;
import com.zenlavik.fnmulticam.StringRes;
import com.zenlavik.fnmulticam.camera.CameraDevice;
import com.zenlavik.fnmulticam.settings.LensConfig;
import com.zenlavik.fnmulticam.ui.SettingUpdater;

/** The picker of a setting's options, the current one checked; a pick is applied to the camera off the UI thread. */
public class SettingTask {
	private final Activity activity;
	private final LensConfig lens;
	private final CameraDevice camera;

	public SettingTask(Activity activity, LensConfig lens, CameraDevice camera) {
		this.activity = activity;
		this.lens = lens;
		this.camera = camera;
	}

	public void execute() {
		final String[] options = lens.options.toArray(new String[0]);
		// The lens key serves as the title. indexOf gives -1 when the current value is not among
		// the options, so no item is checked.
		new AlertDialog.Builder(activity).setTitle(lens.key)
				.setSingleChoiceItems(options, lens.options.indexOf(lens.value), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, final int which) {
						dialog.dismiss();
						// The camera call is synchronized and may wait on the device, so it runs
						// off the UI thread; showToast posts back to the UI thread itself.
						new Thread(new Runnable() {
							@Override
							public void run() {
								if (camera.applySetting(lens, options[which], true, false).success)
									SettingUpdater.notifyChanged(lens);
								else
									AppHelper.showToast(activity.getString(StringRes.fn_msg_setting_failed), 0);
							}
						}).start();
					}
				}).show();
	}
}
