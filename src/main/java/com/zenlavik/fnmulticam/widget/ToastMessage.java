/*
 * Wraps a Toast whose duration is given in milliseconds and turns it into one of Android's two
 * toast lengths.
 */
package com.zenlavik.fnmulticam.widget;

import android.content.Context;
import android.widget.Toast;

/** A toast whose duration is given in milliseconds: up to 2000 shows it short, longer shows it long. */
public class ToastMessage {
	private final Toast toast;

	private ToastMessage(Toast toast) {
		this.toast = toast;
	}

	public static ToastMessage makeText(Context context, String text, int duration) {
		// A duration of 2000 gives LENGTH_SHORT and 2001 gives LENGTH_LONG; 0 and negative values
		// also give short.
		return new ToastMessage(Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
	}

	public void show() {
		toast.show();
	}
}
