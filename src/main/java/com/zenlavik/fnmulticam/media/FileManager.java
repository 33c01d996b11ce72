/*
 * Lists the .jpg and .mp4 files of a folder as MediaFile objects, optionally limited to one type,
 * and sorts them. When a camera is given, it must pass its readiness check in playback mode before
 * anything is read.
 */
package com.zenlavik.fnmulticam.media;

import com.zenlavik.fnmulticam.camera.CameraDevice;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** Lists media files on the phone or, while the camera answers, on a camera's storage. */
public class FileManager {

	/**
	 * The photos and videos in a folder that pass the filter (null takes all), limited to one type on
	 * request, newest first or by name. With no camera the files are the phone's own. Null when the
	 * folder can't be listed.
	 */
	public ArrayList<MediaFile> listFiles(CameraDevice camera, String folder, FileFilter filter,
			boolean photosOnly, boolean videosOnly, final boolean newestFirst) {
		// An unready camera gives null, the same result as an unreadable folder, so callers handle
		// both cases alike.
		if (camera != null && !camera.checkReady(false, CameraDevice.CaptureMode.MODE_PLAYBACK))
			return null;
		File[] entries = new File(folder).listFiles(filter);
		if (entries == null)
			return null;
		// Files count as local when there is no camera or the camera is the phone's own.
		boolean local = camera == null || camera.type == CameraDevice.CameraType.CAMERA_PHONE;
		ArrayList<MediaFile> files = new ArrayList<MediaFile>();
		for (File entry : entries) {
			String name = entry.getName();
			// photosOnly drops .mp4 files and videosOnly drops .jpg files, so setting both leaves
			// nothing. The match is case-sensitive, so a file named "A.JPG" is skipped.
			if (entry.isFile() && (name.endsWith(".jpg") && !videosOnly || name.endsWith(".mp4") && !photosOnly))
				files.add(new MediaFile(entry.getPath(), local));
		}
		Collections.sort(files, new Comparator<MediaFile>() {
			@Override
			public int compare(MediaFile a, MediaFile b) {
				if (!newestFirst)
					return a.path.compareTo(b.path);
				// For newest first, b is compared to a. Equal times fall back to the reverse path
				// order, so "b.jpg" comes before "a.jpg".
				int byTime = Long.compare(b.getFile().lastModified(), a.getFile().lastModified());
				return byTime != 0 ? byTime : b.path.compareTo(a.path);
			}
		});
		return files;
	}
}
