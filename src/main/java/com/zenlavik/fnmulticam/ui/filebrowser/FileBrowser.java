/*
 * Gathers media files into one list, shows their names in a dialog, and opens the preview on that
 * list when a name is tapped. The phone's files come first. Each remote camera's files follow in
 * the order of cameraDevices, and each group is sorted as asked.
 */
package com.zenlavik.fnmulticam.ui.filebrowser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zenlavik.fnmulticam.AppHelper;
import com.zenlavik.fnmulticam.MainActivity;
import com.zenlavik.fnmulticam.StringRes;
import com.zenlavik.fnmulticam.camera.CameraDevice;
import com.zenlavik.fnmulticam.fragment.live.LiveFragment;
import com.zenlavik.fnmulticam.fragment.preview.PreviewHelper;
import com.zenlavik.fnmulticam.media.MediaFile;

import java.util.ArrayList;

/** The list of media files: the phone's and, unless localOnly, each remote camera's. A tap previews the file. */
public class FileBrowser {

	public static void open(Context context, boolean localOnly, boolean newestFirst) {
		LiveFragment live = ((MainActivity) context).liveFragment;
		final ArrayList<MediaFile> files = new ArrayList<MediaFile>();
		files.addAll(live.fileManager.listFiles(null, AppHelper.localMediaPath, null, false, false, newestFirst));
		for (CameraDevice camera : live.cameraDevices) {
			// Non-remote cameras are skipped because the phone's folder is already listed;
			// localOnly skips every camera. A camera that isn't ready gives null, and its files
			// are left out.
			ArrayList<MediaFile> cameraFiles = localOnly || camera.type != CameraDevice.CameraType.CAMERA_REMOTE ? null
					: live.fileManager.listFiles(camera, camera.getMediaFolder(), null, false, false, newestFirst);
			if (cameraFiles != null)
				files.addAll(cameraFiles);
		}
		String[] names = new String[files.size()];
		// Only file names are shown, so files with the same name from two sources look alike in
		// the list.
		for (int i = 0; i < names.length; i++)
			names[i] = files.get(i).getFile().getName();
		new AlertDialog.Builder(context).setTitle(StringRes.fn_title_file_browser)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The preview gets the whole combined list and no camera, and it steps
						// through the files in this list's order.
						PreviewHelper.show(files.get(which), files, null, null, false);
					}
				}).show();
	}
}
