/*
 * Holds a media file's path, whether it is local, and its type, which is derived from the
 * extension.
 */
package com.zenlavik.fnmulticam.media;

import java.io.File;

/** A photo (.jpg) or video (.mp4) on the phone (local) or on a remote camera. */
public class MediaFile {

	public enum MediaType {
		TYPE_PHOTO, TYPE_VIDEO
	}

	public final String path;
	public final MediaType type;
	private final boolean local;

	public MediaFile(String path, boolean local) {
		this.path = path;
		this.local = local;
		// Any path not ending in ".mp4" counts as a photo.
		type = path.endsWith(".mp4") ? MediaType.TYPE_VIDEO : MediaType.TYPE_PHOTO;
	}

	public boolean isLocal() {
		return local;
	}

	public File getFile() {
		// Builds a new File from the path on each call.
		return new File(path);
	}
}
