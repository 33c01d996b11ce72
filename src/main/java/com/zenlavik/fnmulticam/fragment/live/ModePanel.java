/*
 * Builds a row of equal-width buttons, one for each capture mode except playback, with the current
 * mode shown as activated. A tap writes the chosen mode to the fragment and to every listed
 * camera. It then hides the row and has the fragment refresh its controls.
 */
package com.zenlavik.fnmulticam.fragment.live;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavik.fnmulticam.R;
import com.zenlavik.fnmulticam.camera.CameraDevice;
import com.zenlavik.fnmulticam.camera.CameraDevice.CaptureMode;

import java.util.List;

/** The capture mode panel: a button a mode, the current one marked; a pick sets the mode. */
class ModePanel extends LinearLayout {
	private final LiveFragment fragment;

	ModePanel(LiveFragment fragment) {
		super(fragment.getActivity());
		this.fragment = fragment;
		// Starts hidden; only show() makes the row visible.
		setVisibility(GONE);
	}

	void show(final List<CameraDevice> cameras, CaptureMode current) {
		// Clears the previous buttons, so repeated show() calls rebuild the row instead of
		// stacking a second set.
		removeAllViews();
		for (final CaptureMode mode : CaptureMode.values()) {
			if (mode == CaptureMode.MODE_PLAYBACK)
				continue;
			TextView button = new TextView(getContext(), null, 0, R.style.Control);
			// Drops the five-character "MODE_" prefix and lowercases the rest, so
			// MODE_PHOTO_TIMELAPSE reads "photo timelapse".
			button.setText(mode.name().substring(5).replace('_', ' ').toLowerCase());
			button.setActivated(mode == current);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.captureMode = mode;
					for (CameraDevice camera : cameras)
						camera.captureMode = mode;
					hide();
					fragment.refreshControls();
				}
			});
			// Width 0 with weight 1 shares the row equally among the buttons.
			addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		setVisibility(VISIBLE);
	}

	void hide() {
		setVisibility(GONE);
	}
}
