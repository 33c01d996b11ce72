/*
 * Shows the tutorial text over the current activity in a message dialog with a single OK button
 * that only closes it. cancelable decides whether the back key can also close it.
 */
package com.zenlavik.fnmulticam.ui.tutorial;

import com.zenlavik.fnmulticam.AppHelper;
import com.zenlavik.fnmulticam.StringRes;
import com.zenlavik.fnmulticam.widget.MessageDialog;

/** Shows how the live screen is used. */
public class TutorialHelper {

	public static void show(boolean cancelable) {
		MessageDialog dialog = new MessageDialog(AppHelper.activity);
		dialog.setTitle(AppHelper.activity.getString(StringRes.fn_title_tutorial));
		dialog.setMessage(AppHelper.activity.getString(StringRes.fn_tutorial_message));
		dialog.setCancelable(cancelable);
		dialog.setPositiveButton(AppHelper.activity.getString(StringRes.fn_btn_ok), null, true);
		dialog.show();
	}
}
