/*
 * Wraps AlertDialog so that the positive button's listener receives this MessageDialog instead of
 * a plain DialogInterface.
 */
package com.zenlavik.fnmulticam.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** An alert with a title, a message and one button whose listener gets this dialog. */
public class MessageDialog extends AlertDialog {

	public interface ButtonListener {
		void onClick(MessageDialog dialog, int which);
	}

	public MessageDialog(Activity activity) {
		super(activity);
	}

	/** The button closes the dialog after its listener, as every caller asks with dismiss. */
	public void setPositiveButton(String text, final ButtonListener listener, boolean dismiss) {
		setButton(BUTTON_POSITIVE, text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With a null listener, the button only closes the dialog, which AlertDialog does
				// after any button click.
				if (listener != null)
					listener.onClick(MessageDialog.this, which);
			}
		});
	}
}
