/*
 * Wraps a SimulatedCamera with the app's view of it: a SettingsRepository of LensConfig entries
 * mirrored from the device at construction, plus the recording and capturing flags kept here.
 * Commands are synchronized on the instance, check readiness first and return a CommandResult, so
 * worker threads can call them. After any accepted setting, the whole mirror is read back from the
 * device. Media lookups go through FileManager on the device's storage folder.
 */
package com.zenlavik.fnmulticam.camera;

import com.zenlavik.fnmulticam.AppHelper;
import com.zenlavik.fnmulticam.device.SimulatedCamera;
import com.zenlavik.fnmulticam.device.vr.VrSettingsDevice;
import com.zenlavik.fnmulticam.manager.ErrorHandler;
import com.zenlavik.fnmulticam.manager.SettingsRepository;
import com.zenlavik.fnmulticam.media.FileManager;
import com.zenlavik.fnmulticam.media.MediaFile;
import com.zenlavik.fnmulticam.settings.LensConfig;

import java.io.File;
import java.util.ArrayList;

/**
 * A connected camera, the phone's or a remote Wi-Fi one: its settings, readiness and capture state.
 * Each command takes report, which shows the not-ready message when the camera does not answer.
 */
public class CameraDevice {

	public enum CameraType {
		CAMERA_PHONE, CAMERA_REMOTE
	}

	public enum CaptureMode {
		MODE_PHOTO, MODE_PHOTO_TIMELAPSE, MODE_PHOTO_SELFTIMER, MODE_VIDEO, MODE_VIDEO_TIMELAPSE, MODE_PLAYBACK
	}

	public final CameraType type;
	public final SettingsRepository configs = new SettingsRepository();
	/** Set from the mode panel; a photo timelapse keeps capturing until it is stopped. */
	public CaptureMode captureMode = CaptureMode.MODE_PHOTO;
	private final SimulatedCamera device;
	private final VrSettingsDevice model = new VrSettingsDevice();
	private boolean recording;
	private boolean capturing;

	public CameraDevice(CameraType type, SimulatedCamera device) {
		this.type = type;
		this.device = device;
		// Every key the device reports becomes a LensConfig holding its current value and its
		// option list.
		for (String key : device.keys())
			configs.items.put(key, new LensConfig(key, device.get(key), device.options(key)));
	}

	/** Connects the camera of this type: the remote one keeps its card in the app's files, the phone's writes to the local media folder. */
	public static CameraDevice connect(CameraType type) {
		boolean remote = type == CameraType.CAMERA_REMOTE;
		// The remote camera's folder sits under the app's private files dir, apart from the phone
		// camera's DCIM folder that AppHelper prepared.
		File storage = remote ? new File(AppHelper.context.getFilesDir(), "remote-camera") : new File(AppHelper.localMediaPath);
		return new CameraDevice(type, new SimulatedCamera(remote, storage));
	}

	public boolean checkReady(boolean report) {
		return checkReady(report, null);
	}

	/** Ready while the camera answers; playback also needs its storage. */
	public boolean checkReady(boolean report, CaptureMode mode) {
		// With a null mode, as from the one-argument overload, only the connection is checked; for
		// playback the storage path must also be an existing directory.
		if (device.connected && (mode != CaptureMode.MODE_PLAYBACK || device.storage.isDirectory()))
			return true;
		if (report)
			ErrorHandler.report(ErrorHandler.ERROR_CAMERA_NOT_READY, 0);
		return false;
	}

	public synchronized boolean isRecording() {
		return recording;
	}

	public synchronized boolean isCapturing() {
		return capturing;
	}

	/** Busy while a photo timelapse runs. */
	public synchronized boolean isBusy() {
		return capturing;
	}

	/**
	 * Sends a setting to the camera; with checkOptions the value must be one of the lens's options.
	 * The lens takes the value only when the camera does, and the camera's other settings are read
	 * back, since one setting may change another (a stream id starts the stream).
	 */
	public synchronized CommandResult applySetting(LensConfig lens, String value, boolean checkOptions, boolean report) {
		// The order of the checks matters: readiness first, so an unready camera never receives
		// the value; then the option check; then the device call. Example: options [off, on],
		// value "maybe", checkOptions true fails without touching the device.
		if (!checkReady(report) || checkOptions && !lens.options.contains(value) || !device.set(lens.key, value))
			return new CommandResult(false);
		lens.value = value;
		// Every mirrored key is read back, lens included, so settings the device changed in
		// response show up at once.
		for (LensConfig item : configs.items.values())
			item.value = device.get(item.key);
		return new CommandResult(true);
	}

	/** One photo, also while recording. */
	public synchronized CommandResult capture(boolean report) {
		return new CommandResult(checkReady(report) && device.takePhoto());
	}

	public synchronized CommandResult startCapture(boolean report) {
		// A start while capturing is refused. Only the photo timelapse mode leaves capturing set;
		// any other mode takes one photo and succeeds with capturing still false.
		if (!checkReady(report) || capturing || !device.takePhoto())
			return new CommandResult(false);
		capturing = captureMode == CaptureMode.MODE_PHOTO_TIMELAPSE;
		return new CommandResult(true);
	}

	public synchronized CommandResult stopCapture(boolean report) {
		// Fails when nothing is capturing, so a stop without a running timelapse returns false.
		if (!checkReady(report) || !capturing)
			return new CommandResult(false);
		capturing = false;
		return new CommandResult(true);
	}

	public synchronized CommandResult startRecording(boolean report) {
		// The flag changes only when the device accepts the command, so it follows the device's
		// recording state.
		if (!checkReady(report) || recording || !device.startRecording())
			return new CommandResult(false);
		recording = true;
		return new CommandResult(true);
	}

	/** Ends the recording, which the camera saves as a video file. */
	public synchronized CommandResult stopRecording(boolean report) {
		if (!checkReady(report) || !recording || !device.stopRecording())
			return new CommandResult(false);
		recording = false;
		return new CommandResult(true);
	}

	/** The folder that holds the camera's media. */
	public String getMediaFolder() {
		return device.storage.getPath();
	}

	/** The newest photo or video; with none, a MediaFile whose file does not exist. */
	public MediaFile getLatestMedia() {
		// Lists this camera's media folder and takes entry 0 as the latest; a null or empty list
		// gives the placeholder.
		ArrayList<MediaFile> files = new FileManager().listFiles(this, getMediaFolder(), null, false, false, true);
		// The second argument tells MediaFile whether this is the phone's camera.
		return files == null || files.isEmpty() ? new MediaFile("", type == CameraType.CAMERA_PHONE) : files.get(0);
	}

	/** The camera model, whose VR side is a VrSettingsDevice. */
	public Object getModel() {
		// Returned as Object; LiveFragment casts it to VrSettingsDevice. Each CameraDevice creates
		// its own model, seeded from the stored preference.
		return model;
	}
}
