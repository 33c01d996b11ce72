/*
 * Builds three one-button message dialogs through a shared helper. The rationale dialog has no
 * action, the settings dialog's OK opens the system page for this app, and the grant dialog's OK
 * requests PermissionHelper.PERMISSION. All three share the permission title and the OK label, and
 * differ only in message and click action.
 */
package com.zenlavik.fnmulticam.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.zenlavik.fnmulticam.StringRes;
import com.zenlavik.fnmulticam.widget.MessageDialog;

import common.util.permission.PermissionHelper;

/** The dialogs about the location permission that reconnecting needs. */
public class DialogHelper {

	/** Why the permission is used. */
	public static void showRationaleDialog(Activity activity) {
		// Passes no listener, so OK triggers nothing beyond the dialog's own handling.
		show(activity, activity.getString(StringRes.fn_permission_rationale), null);
	}

	/** The permission was refused: OK opens the app's settings. A null message takes the default one. */
	public static void showSettingsDialog(final Activity activity, String message) {
		show(activity, message != null ? message : activity.getString(StringRes.fn_permission_settings), new MessageDialog.ButtonListener() {
			@Override
			public void onClick(MessageDialog dialog, int which) {
				// The package URI points the details screen at this app, where the permission can
				// be granted by hand.
				activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						Uri.fromParts("package", activity.getPackageName(), null)));
			}
		});
	}

	/** OK asks for the permission. */
	public static void showGrantDialog(final Activity activity) {
		show(activity, activity.getString(StringRes.fn_permission_grant), new MessageDialog.ButtonListener() {
			@Override
			public void onClick(MessageDialog dialog, int which) {
				// Request code 1; the activity's onRequestPermissionsResult receives the answer
				// under this code.
				activity.requestPermissions(new String[] { PermissionHelper.PERMISSION }, 1);
			}
		});
	}

	/**
	 * Builds and shows a new dialog on every call, so it must run on the UI thread, where views
	 * are created.
	 */
	private static void show(Activity activity, String message, MessageDialog.ButtonListener listener) {
		MessageDialog dialog = new MessageDialog(activity);
		dialog.setTitle(activity.getString(StringRes.fn_title_permission));
		dialog.setMessage(message);
		dialog.setPositiveButton(activity.getString(StringRes.fn_btn_ok), listener, true);
		dialog.show();
	}
}
