/*
 * Opens the preview for a media file together with the other files in its folder. It picks the
 * camera to list through and lists the folder newest first through the fragment's file manager. It
 * then passes the result to PreviewHelper, which steps through the files in that same order.
 */
package com.zenlavik.fnmulticam.fragment.live;

import com.zenlavik.fnmulticam.camera.CameraDevice;
import com.zenlavik.fnmulticam.fragment.preview.PreviewHelper;
import com.zenlavik.fnmulticam.media.MediaFile;
import com.zenlavik.fnmulticam.dialog.FileSystemHelper;

import java.io.File;
import java.util.ArrayList;

class ShowPreviewRunnable implements Runnable {
    final LiveFragmentListener listener;
    final MediaFile mediaFile;

    ShowPreviewRunnable(LiveFragmentListener liveFragmentListener, MediaFile mediaFile) {
        this.listener = liveFragmentListener;
        this.mediaFile = mediaFile;
    }

    @Override
    public void run() {
        File file = new File(this.mediaFile.path);
        CameraDevice cameraDevice;
        // Local files are listed with no camera. Other files are listed from the fragment's
        // current camera.
        if (this.mediaFile.isLocal()) {
            cameraDevice = null;
        } else {
            cameraDevice = this.listener.fragment.currentCamera;
        }
        // Lists the files in the folder that holds this file, so the preview can page through the
        // file's neighbours.
        ArrayList<MediaFile> files = this.listener.fragment.fileManager.listFiles(cameraDevice, file.getParent(), null, false, false, true);
        // Runs whether or not the listing returned anything.
        FileSystemHelper.reset();
        // A null listing means no preview is shown.
        if (files != null) {
            // The preview gets a null camera for a local file and no dismiss listener, and it
            // shows the file's name rather than its full path.
            PreviewHelper.show(this.mediaFile, files, cameraDevice, null, false);
        }
    }
}
