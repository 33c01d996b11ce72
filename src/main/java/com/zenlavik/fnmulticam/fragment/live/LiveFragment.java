/*
 * Builds the live screen from fragment_live, wires every control id to one LiveFragmentListener,
 * and keeps the connected cameras with the current one. updateLayout rebuilds one placeholder feed
 * per camera and then refreshes the controls, which read toggles, resolution and stream state only
 * when exactly one camera is connected. It registers itself as SettingUpdater's listener so that
 * applied settings refresh the controls. It owns the sound pool, the phone's LiveStreamer and the
 * flags that snapshot and stream actions share across threads. The shutter helpers move to the UI
 * thread so worker threads can call them.
 */
package com.zenlavik.fnmulticam.fragment.live;

import android.app.Fragment;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavik.fnmulticam.AppHelper;
import com.zenlavik.fnmulticam.Colors;
import com.zenlavik.fnmulticam.IdRes;
import com.zenlavik.fnmulticam.LayoutRes;
import com.zenlavik.fnmulticam.R;
import com.zenlavik.fnmulticam.StringRes;
import com.zenlavik.fnmulticam.camera.CameraDevice;
import com.zenlavik.fnmulticam.device.vr.VrSettingsDevice;
import com.zenlavik.fnmulticam.media.FileManager;
import com.zenlavik.fnmulticam.settings.LensConfig;
import com.zenlavik.fnmulticam.settings.PreferenceHelper;
import com.zenlavik.fnmulticam.stream.LiveStreamer;
import com.zenlavik.fnmulticam.stream.StreamManager;
import com.zenlavik.fnmulticam.ui.SettingUpdater;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The live screen: a feed for each connected camera (a renderer, here a placeholder), the map, and
 * the controls, whose clicks LiveFragmentListener handles.
 */
public class LiveFragment extends Fragment implements SettingUpdater.Listener {
	/**
	 * Every id here must exist in fragment_live, since onCreateView sets a click listener on each
	 * lookup result without a null check.
	 */
	private static final int[] CLICKABLE = { IdRes.img_add, IdRes.ll_reconnect, IdRes.ll_hide, IdRes.img_wifi,
			IdRes.img_teach, IdRes.img_website, IdRes.img_live_stream_off_line, IdRes.img_action, IdRes.img_folder,
			IdRes.img_mode, IdRes.img_map, IdRes.img_thumb, IdRes.img_live_stream_on_line, IdRes.img_snapshot,
			IdRes.img_backlight, IdRes.img_phone_rotate, IdRes.img_camera_rotate, IdRes.img_mic, IdRes.img_hdr,
			IdRes.img_sos, IdRes.img_video_cycle, IdRes.img_sensor_sensitivity, IdRes.txt_resolution,
			IdRes.img_vr_mode, IdRes.img_glass, IdRes.img_cam_direct, IdRes.img_vr_control, IdRes.img_back_light_bg };

	public final ArrayList<CameraDevice> cameraDevices = new ArrayList<CameraDevice>();
	public CameraDevice currentCamera;
	/**
	 * Separate from each CameraDevice's own captureMode; this one decides whether refreshControls
	 * shows the video or the photo resolution.
	 */
	CameraDevice.CaptureMode captureMode = CameraDevice.CaptureMode.MODE_PHOTO;
	ModePanel modePanel;
	LiveGroupLayout groupLayout;
	/**
	 * Supplies the saved session that startWifiStream checks for a URL and a key.
	 */
	final StreamManager streamManager = new StreamManager();
	public final FileManager fileManager = new FileManager();
	/** The phone's own stream, while it runs, and the camera that it relays. */
	public LiveStreamer liveStreamer;
	private CameraDevice relayedCamera;
	/**
	 * When the phone stream stops, the reference is dropped so the next startWifiStream builds a
	 * new streamer. The relayed camera's rtmp_enable is then set to off with the not-ready report
	 * on.
	 */
	public final LiveStreamer.Callback liveStreamCallback = new LiveStreamer.Callback() {
		@Override
		public void onStopped(LiveStreamer streamer) {
			liveStreamer = null;
			relayedCamera.applySetting(relayedCamera.configs.items.get("rtmp_enable"), "off", true, true);
			refreshControls();
		}
	};
	/** Set when the shutter stops a stream, cleared when a stream starts. */
	volatile boolean liveStreamStopped;
	SoundPool soundPool;
	/**
	 * Sound ids by name, filled in onCreateView; SoundPool.load returns before loading completes,
	 * so a play right after start may be silent.
	 */
	final HashMap<String, Integer> soundIds = new HashMap<String, Integer>();
	/** Set by the first camera of a snapshot that plays the sound, cleared by the next snapshot click. */
	volatile boolean captureSoundPlayed;
	private View root;
	/**
	 * One shared runnable, so the recording callbacks post the same refresh from any thread.
	 */
	private final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			refreshControls();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(LayoutRes.fragment_live, container, false);
		LiveFragmentListener listener = new LiveFragmentListener(this);
		// A single listener instance handles every control, so any state it keeps is shared across
		// all clicks.
		for (int id : CLICKABLE)
			root.findViewById(id).setOnClickListener(listener);
		groupLayout = (LiveGroupLayout) root.findViewById(IdRes.live_group);
		modePanel = new ModePanel(this);
		((ViewGroup) root.findViewById(IdRes.live_root)).addView(modePanel, 1);
		// Up to four sounds can overlap; a further play stops one of the playing streams.
		soundPool = new SoundPool.Builder().setMaxStreams(4).build();
		soundIds.put("shutter", soundPool.load(getActivity(), R.raw.shutter, 1));
		soundIds.put("rec_start", soundPool.load(getActivity(), R.raw.rec_start, 1));
		soundIds.put("rec_stop", soundPool.load(getActivity(), R.raw.rec_stop, 1));
		// Registration replaces any earlier listener; onDestroy clears it only if it still points
		// here, so a newer fragment's registration survives.
		SettingUpdater.listener = this;
		updateLayout();
		return root;
	}

	/** The feeds stop while the screen is left; a tap on the cover shows them again. */
	@Override
	public void onStop() {
		super.onStop();
		// With animate false the fade has zero duration, so the cover is in place at once.
		setLiveHidden(true, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the loaded sounds; the pool cannot play after this.
		soundPool.release();
		if (SettingUpdater.listener == this)
			SettingUpdater.listener = null;
	}

	/** One feed a camera, the reconnect cover when there is none, then the controls. */
	public void updateLayout() {
		LinearLayout feeds = (LinearLayout) root.findViewById(IdRes.live_feeds);
		// All feeds are rebuilt from cameraDevices each time, so the number of feed views always
		// equals the list size.
		feeds.removeAllViews();
		String[] names = getResources().getStringArray(R.array.fn_camera_names);
		for (CameraDevice camera : cameraDevices) {
			TextView feed = new TextView(getActivity());
			// The type ordinal indexes fn_camera_names, the same array order that
			// ConnectionFragment relies on.
			feed.setText(names[camera.type.ordinal()]);
			feed.setTextColor(0xFFFFFFFF);
			feed.setBackgroundResource(Colors.live_feed);
			// Height 0 with weight 1 shares the height equally, e.g. three cameras get a third
			// each, with 2-pixel margins.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
			params.setMargins(2, 2, 2, 2);
			feeds.addView(feed, params);
		}
		root.findViewById(IdRes.ll_reconnect).setVisibility(cameraDevices.isEmpty() ? View.VISIBLE : View.GONE);
		refreshControls();
		refreshVrSettings();
	}

	/** The single camera's toggles, resolution and streams, and whether the shutter records. */
	void refreshControls() {
		// With zero or several cameras this is null: every toggle shows off and the resolution
		// label shows its default title.
		CameraDevice camera = cameraDevices.size() == 1 ? cameraDevices.get(0) : null;
		showOn(IdRes.img_mic, camera, "video_audio");
		showOn(IdRes.img_hdr, camera, "video_hdr");
		showOn(IdRes.img_sos, camera, "sos");
		// Video and video timelapse show video_resolution; every other mode, playback included,
		// shows photo_resolution.
		boolean video = captureMode == CameraDevice.CaptureMode.MODE_VIDEO || captureMode == CameraDevice.CaptureMode.MODE_VIDEO_TIMELAPSE;
		LensConfig resolution = camera == null ? null : camera.configs.items.get(video ? "video_resolution" : "photo_resolution");
		((TextView) root.findViewById(IdRes.txt_resolution)).setText(resolution != null ? resolution.value : getString(StringRes.fn_title_resolution));
		LensConfig status = camera == null ? null : camera.configs.items.get("rtmp_status");
		boolean phoneLive = liveStreamer != null && liveStreamer.isStreaming();
		// A camera stream counts as online when rtmp_status ends with "|connect"; the phone's own
		// running stream lights the button regardless.
		root.findViewById(IdRes.img_live_stream_on_line).setActivated(phoneLive || status != null && status.value.endsWith("|connect"));
		// The offline button is enabled only while the phone's own stream runs.
		root.findViewById(IdRes.img_live_stream_off_line).setEnabled(phoneLive);
		boolean active = false;
		// Unlike the toggles, this scans every camera: the shutter shows active if any one of them
		// records or captures.
		for (CameraDevice item : cameraDevices)
			active |= item.isRecording() || item.isCapturing();
		root.findViewById(IdRes.img_action).setActivated(active);
	}

	private void showOn(int id, CameraDevice camera, String key) {
		LensConfig lens = camera == null ? null : camera.configs.items.get(key);
		// Only the exact value "on" activates the icon; a missing key leaves it inactive.
		root.findViewById(id).setActivated(lens != null && lens.value.equals("on"));
	}

	/** A picked stream id starts the camera's stream. */
	@Override
	public void onSettingChanged(LensConfig lens) {
		// Matches any key beginning with rtmp_stream_id, so numbered variants count as well.
		if (lens.key.startsWith("rtmp_stream_id"))
			liveStreamStopped = false;
		refreshControls();
	}

	/** Reads and sets captureSoundPlayed at once, so of the cameras of one snapshot only the first plays the sound. */
	synchronized boolean claimCaptureSound() {
		// Example: two cameras of one snapshot finish together; the first call returns true and
		// the second false, until the next snapshot click clears the flag.
		boolean first = !captureSoundPlayed;
		captureSoundPlayed = true;
		return first;
	}

	/** The cover over the live area shows while the live view is hidden. */
	void setLiveHidden(boolean hidden, boolean animate) {
		root.findViewById(IdRes.ll_hide).setVisibility(hidden ? View.VISIBLE : View.GONE);
		// Only the live group fades, over 300 ms when animated, otherwise at once; at alpha 0 it
		// still keeps its space in the layout.
		groupLayout.animate().alpha(hidden ? 0f : 1f).setDuration(animate ? 300 : 0);
	}

	/** Hides the map, or shows it as a third (mini) or half of the live area. */
	void refreshMapView() {
		LiveGroupLayout.MapMode mode = groupLayout.getMapViewMode();
		View map = root.findViewById(IdRes.live_map);
		map.setVisibility(mode == LiveGroupLayout.MapMode.MAP_HIDE ? View.GONE : View.VISIBLE);
		// Width 0 lets weight decide: 1 for half, 0.5 for mini; beside a sibling of weight 1 that
		// gives a half or a third of the row.
		map.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, mode == LiveGroupLayout.MapMode.MAP_HALF ? 1f : 0.5f));
	}

	/**
	 * The phone streams the camera's view to the saved session, one stream at a time; the camera's
	 * rtmp_enable is on while it is relayed, so the shutter stops the stream.
	 */
	void startWifiStream(CameraDevice camera) {
		StreamManager.Session session = streamManager.getSession();
		// Both URL and key are required; if either is missing, a two-second toast shows and
		// nothing else changes.
		if (session.getUrl() == null || session.getKey() == null) {
			AppHelper.showToast(getString(StringRes.fn_live_stream_toast_message_uncompleted_live_stream_setting), 2000);
			return;
		}
		// An existing streamer is reused, so a later call only changes which camera is relayed and
		// enabled.
		if (liveStreamer == null) {
			liveStreamer = new LiveStreamer();
			liveStreamer.start(session.getUrl(), session.getKey());
		}
		relayedCamera = camera;
		// report is true, so an unready camera shows the not-ready message; the stream state is
		// updated either way.
		camera.applySetting(camera.configs.items.get("rtmp_enable"), "on", true, true);
		liveStreamStopped = false;
		refreshControls();
	}

	/** True while the screen is dark behind the overlay. */
	boolean isBacklightOn() {
		// The overlay's visibility is the only record of the backlight state; no separate flag is
		// kept.
		return root.findViewById(IdRes.img_back_light_bg).getVisibility() == View.VISIBLE;
	}

	/** The backlight button on a lit screen: the screen goes dark behind the overlay. */
	void turnOnBacklight() {
		// A brightness of 0 asks the window for its dimmest level.
		setBacklight(0f, View.VISIBLE);
	}

	/** A tap on the overlay: the screen lights again. */
	void turnOffBacklight() {
		// BRIGHTNESS_OVERRIDE_NONE returns brightness control to the system setting.
		setBacklight(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, View.GONE);
	}

	private void setBacklight(float brightness, int overlay) {
		// Brightness is a window attribute, so it applies only to this activity's window.
		WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
		params.screenBrightness = brightness;
		getActivity().getWindow().setAttributes(params);
		root.findViewById(IdRes.img_back_light_bg).setVisibility(overlay);
	}

	/** The VR controls show while the single camera's model is in VR mode. */
	void refreshVrSettings() {
		// The model's int mode is compared with the SETTINGS_VR ordinal, so the stored ints depend
		// on VrSetting's order; with several cameras the VR controls always hide.
		boolean vr = cameraDevices.size() == 1 && ((VrSettingsDevice) cameraDevices.get(0).getModel())
				.getVrSettingMode() == PreferenceHelper.VrSetting.SETTINGS_VR.ordinal();
		root.findViewById(IdRes.img_glass).setActivated(vr);
		for (int id : new int[] { IdRes.img_vr_mode, IdRes.img_cam_direct, IdRes.img_vr_control })
			root.findViewById(id).setVisibility(vr ? View.VISIBLE : View.GONE);
	}

	/** The shutter is busy from here to onShutterActionFinished; these may run on worker threads. */
	void onShutterActionStarting() {
		AppHelper.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Disabling the shutter blocks a second press while the commands run.
				root.findViewById(IdRes.img_action).setEnabled(false);
			}
		});
	}

	void onShutterActionFinished() {
		AppHelper.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				root.findViewById(IdRes.img_action).setEnabled(true);
				// Refreshes after re-enabling so the activated state follows the cameras' new
				// recording and capture flags.
				refreshControls();
			}
		});
	}

	void onPhotoCaptureStarted(CameraDevice camera) {
		// Full volume on both channels, priority 0, no loop, normal rate.
		soundPool.play(soundIds.get("shutter"), 1.0f, 1.0f, 0, 0, 1.0f);
		refreshControls();
	}

	void onRecordingStarted() {
		// Runs the shared refresh at once on the UI thread, otherwise posts it there.
		AppHelper.runOnUiThread(refresh);
	}

	void onRecordingStopped() {
		AppHelper.runOnUiThread(refresh);
	}
}
