/*
 * A dialog that lists the camera names. Picking one connects a new CameraDevice, appends it to the
 * live fragment's list, makes it the current camera and rebuilds the layout. A remote pick also
 * stores the Wi-Fi state as on.
 */
package com.zenlavik.fnmulticam.fragment.connection;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zenlavik.fnmulticam.AppHelper;
import com.zenlavik.fnmulticam.MainActivity;
import com.zenlavik.fnmulticam.R;
import com.zenlavik.fnmulticam.StringRes;
import com.zenlavik.fnmulticam.camera.CameraDevice;
import com.zenlavik.fnmulticam.fragment.live.LiveFragment;
import com.zenlavik.fnmulticam.settings.PreferenceHelper;

/** The connection picker: a pick connects that camera to the live screen. */
public class ConnectionFragment extends DialogFragment {

	/**
	 * With cancelable false, back and outside taps do not close the dialog, so a camera must be
	 * picked.
	 */
	public static void show(boolean cancelable) {
		ConnectionFragment fragment = new ConnectionFragment();
		fragment.setCancelable(cancelable);
		fragment.show(AppHelper.activity.getFragmentManager(), "connection");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// the names follow CameraType: the phone's camera, then the remote Wi-Fi camera
		return new AlertDialog.Builder(getActivity()).setTitle(StringRes.fn_title_connect)
				.setItems(R.array.fn_camera_names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Each pick adds a new device even if that type is already connected, so
						// picking the phone twice gives two feeds.
						CameraDevice camera = CameraDevice.connect(CameraDevice.CameraType.values()[which]);
						if (camera.type == CameraDevice.CameraType.CAMERA_REMOTE)
							PreferenceHelper.setWifiState("on");
						// The fragment is reached through MainActivity, so this dialog needs to be
						// hosted there.
						LiveFragment live = ((MainActivity) getActivity()).liveFragment;
						live.cameraDevices.add(camera);
						live.currentCamera = camera;
						live.updateLayout();
					}
				}).create();
	}
}
