// A stand-in for the camera hardware (a device), written for this project.
package com.zenlavik.fnmulticam.device;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the camera hardware, which is a device and not rebuilt here: the remote Wi-Fi camera
 * or the phone's own camera, in process. It keeps the camera's settings with their options, refuses
 * a value outside them, and writes a small media file for each photo or recording into its storage
 * folder. Settings without options are actions or states that take any value. The remote camera has
 * a rear lens unless the system property fnmulticam.camera.rearLens is false.
 */
public class SimulatedCamera {
	/** False while the camera is out of reach. */
	public volatile boolean connected = true;
	public final File storage;
	private final Map<String, List<String>> options = new LinkedHashMap<String, List<String>>();
	private final Map<String, String> values = new HashMap<String, String>();
	private boolean streaming;
	private String streamId = "1";
	private long recordingSince;

	public SimulatedCamera(boolean remote, File storage) {
		this.storage = storage;
		storage.mkdirs();
		if (!remote) {
			add("camera_type", "portrait", "landscape");
			return;
		}
		add("video_audio", "on", "off");
		add("video_hdr", "off", "on");
		add("sos", "off", "on");
		add("video_cyclic", "off", "1min", "3min", "5min");
		add("sensor_sensitivity", "low", "medium", "high");
		add("video_resolution", "1080P30", "2.7K30", "4K30");
		add("photo_resolution", "8M", "12M");
		add("pip_style", Boolean.parseBoolean(System.getProperty("fnmulticam.camera.rearLens", "true")) ? new String[] { "1T1B2S", "1T1F", "2T2F" } : new String[] { "1T1B2S", "1T1F" });
		add("wifi_mode", "ap", "sta");
		add("rtmp_enable", "off", "on");
		add("rtmp_stream_id", "1", "2", "3");
		add("rtmp_stream_id_facebook", "1", "2", "3");
		add("vr_fisheyes", "dual", "single");
		add("vr_direction", "front", "rear");
		add("vr_control", "touch", "gyro");
		add("rtmp_status");
		add("file_protect");
	}

	private void add(String key, String... choices) {
		options.put(key, Arrays.asList(choices));
		values.put(key, choices.length > 0 ? choices[0] : "");
	}

	public Set<String> keys() {
		return options.keySet();
	}

	public List<String> options(String key) {
		return new ArrayList<String>(options.get(key));
	}

	/** rtmp_enable is on while streaming; rtmp_status reads "<stream id>|connect" or "|disconnect". */
	public synchronized String get(String key) {
		if (key.equals("rtmp_enable"))
			return streaming ? "on" : "off";
		if (key.equals("rtmp_status"))
			return streamId + (streaming ? "|connect" : "|disconnect");
		return values.get(key);
	}

	/**
	 * Takes a setting, or refuses an unknown key or a value outside its options. A stream id starts
	 * the stream, rtmp_status or rtmp_enable start or stop it, and file_protect locks the newest file.
	 */
	public synchronized boolean set(String key, String value) {
		List<String> choices = options.get(key);
		if (choices == null || !choices.isEmpty() && !choices.contains(value))
			return false;
		if (key.equals("file_protect"))
			return lockNewest();
		if (key.equals("rtmp_status")) {
			if (!value.endsWith("|connect") && !value.endsWith("|disconnect"))
				return false;
			streaming = value.endsWith("|connect");
		}
		else if (key.equals("rtmp_enable"))
			streaming = value.equals("on");
		else if (key.startsWith("rtmp_stream_id")) {
			streamId = value;
			streaming = true;
		}
		values.put(key, value);
		return true;
	}

	/** A locked file is renamed LOCK_<name>, which loop recording does not overwrite. */
	private boolean lockNewest() {
		File newest = null;
		File[] files = storage.listFiles();
		for (File file : files == null ? new File[0] : files)
			if (newest == null || file.lastModified() >= newest.lastModified())
				newest = file;
		return newest != null && (newest.getName().startsWith("LOCK_")
				|| newest.renameTo(new File(storage, "LOCK_" + newest.getName())));
	}

	public synchronized boolean takePhoto() {
		return write("IMG_", ".jpg", "photo");
	}

	public synchronized boolean startRecording() {
		recordingSince = System.currentTimeMillis();
		return true;
	}

	public synchronized boolean stopRecording() {
		return write("VID_", ".mp4", "video of " + (System.currentTimeMillis() - recordingSince) + " ms");
	}

	private boolean write(String prefix, String suffix, String content) {
		try {
			FileOutputStream out = new FileOutputStream(File.createTempFile(prefix, suffix, storage));
			out.write(content.getBytes());
			out.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
