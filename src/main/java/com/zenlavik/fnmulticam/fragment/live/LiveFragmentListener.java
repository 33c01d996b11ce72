/*
 * Routes clicks on the live camera screen by view id to actions on the cameras held by the
 * LiveFragment given at construction: connecting, shutter and snapshot, live streaming, file
 * browsing, map and backlight toggles, and changes to single settings. Most branches first require
 * every camera to pass checkReady(true) and return early if one fails. Device work that may block
 * runs on new threads, either through runnables built with this listener or through inline
 * runnables. Settings that need a choice go through SettingTask. Many setting branches act only
 * when exactly one remote camera is attached.
 */
package com.zenlavik.fnmulticam.fragment.live;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.zenlavik.fnmulticam.AppConfig;
import com.zenlavik.fnmulticam.AppHelper;
import com.zenlavik.fnmulticam.IdRes;
import com.zenlavik.fnmulticam.StringRes;
import com.zenlavik.fnmulticam.manager.ErrorHandler;
import com.zenlavik.fnmulticam.manager.SettingsRepository;
import com.zenlavik.fnmulticam.camera.CameraDevice;
import com.zenlavik.fnmulticam.device.phone.Orientation;
import com.zenlavik.fnmulticam.device.vr.VrSettingsDevice;
import com.zenlavik.fnmulticam.dialog.DialogHelper;
import com.zenlavik.fnmulticam.dialog.FileSystemHelper;
import com.zenlavik.fnmulticam.dialog.SettingTask;
import com.zenlavik.fnmulticam.media.MediaFile;
import com.zenlavik.fnmulticam.ui.SettingUpdater;
import com.zenlavik.fnmulticam.ui.filebrowser.FileBrowser;
import com.zenlavik.fnmulticam.ui.livestream.LiveStreamController;
import com.zenlavik.fnmulticam.ui.shutter.ShutterController;
import com.zenlavik.fnmulticam.ui.tutorial.TutorialHelper;
import com.zenlavik.fnmulticam.settings.LensConfig;
import com.zenlavik.fnmulticam.settings.PreferenceHelper;
import com.zenlavik.fnmulticam.stream.StreamManager;
import com.zenlavik.fnmulticam.fragment.connection.ConnectionFragment;

import common.util.permission.PermissionHelper;

/**
 * Keeps no state of its own beyond the fragment; the camera list, current camera, capture mode and
 * stream manager are read from the fragment on each click.
 */
class LiveFragmentListener implements View.OnClickListener {
	final LiveFragment fragment;

	LiveFragmentListener(LiveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// A single unready camera aborts the whole action. Otherwise the connection screen opens,
		// unless Wi-Fi mode is on, the stored Wi-Fi state is "on" and exactly one remote camera is
		// attached; in that case only the layout is refreshed. For example, two cameras in Wi-Fi
		// mode give size 2, so ConnectionFragment is shown.
		if (v.getId() == IdRes.img_add) {
			for (CameraDevice camera : fragment.cameraDevices)
				if (!camera.checkReady(true))
					return;

			if (!AppConfig.isWifiMode || !PreferenceHelper.getWifiState().equals("on") || fragment.cameraDevices.size() != 1 || fragment.cameraDevices.get(0).type != CameraDevice.CameraType.CAMERA_REMOTE) {
				ConnectionFragment.show(true);
				return;
			}

			fragment.updateLayout();
		}
		else if (v.getId() == IdRes.ll_reconnect) {
			// In kiosk or demo mode, reconnect shows a permission dialog instead: the rationale
			// dialog if permission is granted, the settings dialog if a rationale should be shown,
			// and otherwise the grant dialog.
			if (AppConfig.isKioskMode || AppConfig.isDemoMode) {
				if (PermissionHelper.getInstance(fragment.getActivity()).isGranted())
					DialogHelper.showRationaleDialog(fragment.getActivity());
				else if (PermissionHelper.getInstance(fragment.getActivity()).shouldShowRationale())
					DialogHelper.showSettingsDialog(fragment.getActivity(), null);
				else
					DialogHelper.showGrantDialog(fragment.getActivity());
				return;
			}
			else {
				// Outside kiosk and demo mode, reconnect behaves exactly like the add button.
				for (CameraDevice camera : fragment.cameraDevices)
					if (!camera.checkReady(true))
						return;

				if (!AppConfig.isWifiMode || !PreferenceHelper.getWifiState().equals("on") || fragment.cameraDevices.size() != 1 || fragment.cameraDevices.get(0).type != CameraDevice.CameraType.CAMERA_REMOTE) {
					ConnectionFragment.show(true);
					return;
				}

				fragment.updateLayout();
			}
		}
		else if (v.getId() == IdRes.ll_hide) {
			fragment.setLiveHidden(false, false);
			return;
		}
		else if (v.getId() == IdRes.img_wifi) {
			fragment.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			return;
		}
		else if (v.getId() == IdRes.img_teach) {
			TutorialHelper.show(true);
			return;
		}
		else if (v.getId() == IdRes.img_website) {
			// An empty or null link string skips launching the browser, so no intent is built with
			// an empty Uri.
			String url = fragment.getString(StringRes.fn_web_link);
			if (url != null && !url.equals(""))
				fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return;
		}
		else if (v.getId() == IdRes.img_live_stream_off_line) {
			// Passing a null camera with false stops streaming without naming a camera.
			LiveStreamController.setStreaming(null, false);
			return;
		}
		else if (v.getId() == IdRes.img_action) {
			// The first loop decides the direction for all cameras. It stops at the first
			// recording or busy camera, so cameras after it are neither readiness-checked nor
			// scanned for RTMP. rtmp becomes true if a camera scanned so far has rtmp_enable set
			// to "on".
			boolean active = false;
			boolean rtmp = false;

			for (CameraDevice camera : fragment.cameraDevices) {
				if (!camera.checkReady(true))
					return;
				else if (camera.isRecording() || camera.isBusy()) {
					active = true;
					break;
				}
				else if (!rtmp && (camera.configs.items.get("rtmp_enable") != null && camera.configs.items.get("rtmp_enable").value.equals("on")))
					rtmp = true;
			}

			// If any scanned camera is recording or busy, the press stops every camera; otherwise
			// it starts every camera. For example, A idle with RTMP on and B recording gives
			// rtmp=true and start=false.
			boolean start = !active;

			// Each camera gets its own thread, so the cameras are driven in parallel rather than
			// one after another.
			for (CameraDevice camera : fragment.cameraDevices) {
				new Thread(new ShutterActionRunnable(this, rtmp, camera, start)).start();
			}
		}
		else if (v.getId() == IdRes.img_folder) {
			// Outside Wi-Fi-on mode, browsing requires each camera to be ready in playback mode.
			// local is true only for a single phone camera. In file-protect mode, a recording
			// non-local camera blocks browsing and reports -30.
			if (!AppConfig.isWifiMode || !PreferenceHelper.getWifiState().equals("on")) {
				boolean local = fragment.cameraDevices.size() == 1 && fragment.cameraDevices.get(0).type == CameraDevice.CameraType.CAMERA_PHONE;

				for (CameraDevice camera : fragment.cameraDevices) {
					if (!camera.checkReady(true, CameraDevice.CaptureMode.MODE_PLAYBACK))
						return;
					else if (AppConfig.isFileProtectMode && !local && camera.isRecording()) {
						ErrorHandler.report(-30, 0);
						return;
					}
				}

				FileBrowser.open(fragment.getContext(), false, true);
				return;
			}

			// In Wi-Fi mode with Wi-Fi on, the folder button only refreshes the layout.
			fragment.updateLayout();
		}
		else if (v.getId() == IdRes.img_mode) {
			if (!AppConfig.isWifiMode || !PreferenceHelper.getWifiState().equals("on")) {
				// With no cameras, the shutter is triggered with a null camera.
				if (fragment.cameraDevices.size() > 0) {
					boolean local = fragment.cameraDevices.size() == 1 && fragment.cameraDevices.get(0).type == CameraDevice.CameraType.CAMERA_PHONE;

					// In kiosk or demo mode, or on a tablet with remote cameras, the mode button
					// fires the shutter instead of opening the mode panel.
					if (AppConfig.isKioskMode || AppConfig.isDemoMode || (AppConfig.isTablet && !local)) {
						for (CameraDevice camera : fragment.cameraDevices)
							if (!camera.checkReady(true))
								return;

						// camera stays null if no remote camera is found, and capture then
						// receives null.
						CameraDevice camera = null;
						for (CameraDevice item : fragment.cameraDevices) {
							if (item.type == CameraDevice.CameraType.CAMERA_REMOTE) {
								camera = item;
								break;
							}
						}

						ShutterController.capture(camera, false);
					}
					else {
						// Otherwise the mode panel toggles, opening with the current camera list
						// and capture mode.
						if (fragment.modePanel.isShown())
							fragment.modePanel.hide();
						else
							fragment.modePanel.show(fragment.cameraDevices, fragment.captureMode);
					}
				}
				else
					ShutterController.capture(null, false);

				return;
			}

			fragment.updateLayout();
		}
		else if (v.getId() == IdRes.img_map) {
			// The stored "live_map_mode" int is an ordinal used as an index into MapMode.values().
			// The default is MAP_MINI, or MAP_HALF on tablets. For example, on a tablet with
			// nothing stored, MAP_HALF's ordinal is read back as MAP_HALF.
			if (fragment.groupLayout.getMapViewMode() == LiveGroupLayout.MapMode.MAP_HIDE) {
				LiveGroupLayout.MapMode mode = LiveGroupLayout.MapMode.MAP_MINI;
				if (AppConfig.isTablet)
					mode = LiveGroupLayout.MapMode.MAP_HALF;
				fragment.groupLayout.setMapViewMode(LiveGroupLayout.MapMode.values()[PreferenceHelper.getInt("live_map_mode", mode.ordinal())]);
				PreferenceHelper.putBoolean("live_map_show", true);
			}
			else {
				// Hiding records false under "live_map_show"; showing records true. The mode saved
				// under "live_map_mode" is left unchanged here.
				fragment.groupLayout.setMapViewMode(LiveGroupLayout.MapMode.MAP_HIDE);
				PreferenceHelper.putBoolean("live_map_show", false);
			}

			// Runs after both show and hide, so the map view matches the new mode.
			fragment.refreshMapView();
			return;
		}
		else if (v.getId() == IdRes.img_thumb) {
			// Error -102 is reported when there is no current camera or its latest media file does
			// not exist. If the file exists but the camera is not ready for playback, the method
			// returns with no error.
			if (fragment.currentCamera != null) {
				MediaFile file = fragment.currentCamera.getLatestMedia();
				if (file.getFile().exists()) {
					if (fragment.currentCamera.checkReady(true, CameraDevice.CaptureMode.MODE_PLAYBACK)) {
						// The progress dialog opens on the UI thread before the preview thread
						// starts.
						FileSystemHelper.showProgressDialog(fragment.getActivity(), fragment.getString(StringRes.fn_title_progressdialog), fragment.getString(StringRes.fn_message_progressdialog));
						new Thread(new ShowPreviewRunnable(this, file)).start();
					}
					return;
				}
			}

			ErrorHandler.report(-102, 0);
			return;
		}
		else if (v.getId() == IdRes.img_live_stream_on_line) {
			// Acts only with exactly one camera; any other count ignores the click.
			boolean single = fragment.cameraDevices.size() == 1;
			if (single) {
				CameraDevice camera = fragment.cameraDevices.get(0);
				if (camera != null) {
					// The RTMP path needs the camera to have rtmp_enable and the app not to be in
					// Wi-Fi mode. It also needs a stream manager whose session has both a URL and
					// a key; otherwise a toast shows for 2000 ms.
					if (camera.configs.items.get("rtmp_enable") != null && !AppConfig.isWifiMode) {
						if (fragment.streamManager != null) {
							String url = fragment.streamManager.getSession().getUrl();
							String key = fragment.streamManager.getSession().getKey();
							if (url != null && key != null) {
								if (camera.configs.items.get("rtmp_status") != null) {
									// the status value has the form "<value>|<connection state>"
									String[] token = camera.configs.items.get("rtmp_status").value.split("\\|");
									// Any connection state other than "disconnect" counts as
									// connected. For example, "x|disconnect" gives state=false.
									boolean state = !token[1].equals("disconnect");
									// When disconnected, the stream-id setting for the active
									// platform (YouTube or Facebook) opens; any other platform
									// does nothing. When connected, streaming on this camera
									// stops.
									if (!state) {
										if (fragment.streamManager.getPlatform() == StreamManager.Platform.YOUTUBE_LIVE) {
											SettingTask task = new SettingTask((Activity) fragment.getContext(), camera.configs.items.get("rtmp_stream_id"), camera);
											task.execute();
										} else if (fragment.streamManager.getPlatform() == StreamManager.Platform.FACEBOOK_LIVE) {
											SettingTask task = new SettingTask((Activity) fragment.getContext(), camera.configs.items.get("rtmp_stream_id_facebook"), camera);
											task.execute();
										} else
											return;
									}
									else
										LiveStreamController.setStreaming(camera, false);
								}

								// Once a URL and key exist, this returns without a toast, even if
								// rtmp_status is missing.
								return;
							}
						}

						AppHelper.showToast(fragment.getString(StringRes.fn_live_stream_toast_message_uncompleted_live_stream_setting), 2000);
						return;
					}
					else if (camera != null && camera.configs.items.get("wifi_mode") != null && AppConfig.isWifiMode) {
						fragment.startWifiStream(camera);
						return;
					}
				}
			}
		}
		else if (v.getId() == IdRes.img_snapshot) {
			// The flag is cleared before the readiness check, so it is reset even when an unready
			// camera abandons the snapshot.
			fragment.captureSoundPlayed = false;

			// Every camera must be ready before any snapshot thread starts, so either all cameras
			// shoot or none does.
			for (CameraDevice camera : fragment.cameraDevices)
				if (!camera.checkReady(true))
					return;

			for (CameraDevice camera : fragment.cameraDevices) {
				new Thread(new SnapshotRunnable(this, camera)).start();
			}
		}
		else if (v.getId() == IdRes.img_backlight) {
			if (fragment.isBacklightOn())
				fragment.turnOffBacklight();
			else
				fragment.turnOnBacklight();
			return;
		}
		else if (v.getId() == IdRes.img_phone_rotate) {
			// Each ready phone camera whose camera_type setting has more than one option is
			// flipped on a worker thread. A portrait value becomes landscape; any other value
			// becomes portrait.
			for (CameraDevice camera : fragment.cameraDevices) {
				if (camera.type == CameraDevice.CameraType.CAMERA_PHONE) {
					final LensConfig lens = camera.configs.items.get("camera_type");
					if (lens != null && lens.options.size() > 1 && camera.checkReady(true)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								camera.applySetting(lens, lens.value.equals(Orientation.ORIENTATION_PORTRAIT) ? Orientation.ORIENTATION_LANDSCAPE : Orientation.ORIENTATION_PORTRAIT, true, true);
							}
						}).start();
					}
				}
			}
		}
		else if (v.getId() == IdRes.img_camera_rotate) {
			SettingTask task;

			// Rotation applies only to a single remote camera that exposes pip_style.
			if (fragment.cameraDevices.size() != 1)
				return;

			CameraDevice camera = fragment.cameraDevices.get(0);

			if (camera.type != CameraDevice.CameraType.CAMERA_REMOTE)
				return;

			LensConfig lens = camera.configs.items.get("pip_style");
			if (lens == null)
				return;

			// Both pip_style paths apply the next view from a worker thread and return. Only
			// the fallback creates a task, so task is always set at execute().
			if (AppConfig.isFileProtectMode && lens.options.size() == 2) {
				// File-protect mode with exactly two pip options uses the toggle runnable.
				Thread thread = new Thread(new TogglePipStyleRunnable(this, lens, camera));
				thread.start();
				return;
			}
			else {
				// Reached when file-protect mode is off or pip_style does not have exactly two
				// options. The cycling runnable is used only when PiP is supported.
				if (AppConfig.isPipSupported) {
					Thread thread = new Thread(new CyclePipStyleRunnable(this, lens, camera));
					thread.start();
					return;
				}
				else {
					task = new SettingTask(fragment.getActivity(), lens, camera);
				}
			}

			task.execute();
		}
		else if (v.getId() == IdRes.img_mic) {
			// The mic needs a single ready remote camera with video_audio.
			SettingTask task;

			if (fragment.cameraDevices.size() != 1)
				return;

			CameraDevice camera = fragment.cameraDevices.get(0);

			if (camera.type != CameraDevice.CameraType.CAMERA_REMOTE)
				return;

			final LensConfig lens = camera.configs.items.get("video_audio");
			if (lens == null || !camera.checkReady(true))
				return;
			else {
				// A toggleable setting flips on a worker thread: "on" becomes "off", and any other
				// value becomes "on". SettingUpdater is notified only if the apply succeeds. A
				// non-toggleable setting opens a SettingTask.
				if (lens.toggleable) {
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							if (camera.applySetting(lens, lens.value.equals("on") ? "off" : "on", true, true).success)
								SettingUpdater.notifyChanged(lens);
						}
					});
					thread.start();
					return;
				}
				else
					task = new SettingTask(fragment.getActivity(), lens, camera);
			}

			task.execute();
		}
		else if (v.getId() == IdRes.img_hdr) {
			if (fragment.cameraDevices.size() != 1)
				return;

			CameraDevice camera = fragment.cameraDevices.get(0);

			if (camera.type != CameraDevice.CameraType.CAMERA_REMOTE)
				return;

			// HDR always flips on a worker thread, without checking toggleable, using the same
			// on/off rule and success-only notification.
			final LensConfig lens = camera.configs.items.get("video_hdr");
			if (lens == null || !camera.checkReady(true))
				return;
			else {
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						if (camera.applySetting(lens, lens.value.equals("on") ? "off" : "on", true, true).success)
							SettingUpdater.notifyChanged(lens);
					}
				});
				thread.start();
				return;
			}
		}
		else if (v.getId() == IdRes.img_sos) {
			if (fragment.cameraDevices.size() != 1)
				return;

			CameraDevice camera = fragment.cameraDevices.get(0);

			if (camera.type != CameraDevice.CameraType.CAMERA_REMOTE)
				return;

			// SOS follows the same flip-and-notify pattern as HDR.
			final LensConfig lens = camera.configs.items.get("sos");
			if (lens == null || !camera.checkReady(true))
				return;
			else {
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						if (camera.applySetting(lens, lens.value.equals("on") ? "off" : "on", true, true).success)
							SettingUpdater.notifyChanged(lens);
					}
				});
				thread.start();
			}
		}
		else if (v.getId() == IdRes.img_video_cycle) {
			if (fragment.cameraDevices.size() != 1)
				return;

			CameraDevice camera = fragment.cameraDevices.get(0);

			if (camera.type != CameraDevice.CameraType.CAMERA_REMOTE)
				return;

			// Cyclic recording always goes through a SettingTask after the readiness check.
			LensConfig lens = camera.configs.items.get("video_cyclic");
			if (lens == null || !camera.checkReady(true))
				return;

			SettingTask task = new SettingTask((Activity) fragment.getContext(), lens, camera);
			task.execute();
		}
		else if (v.getId() == IdRes.img_sensor_sensitivity) {
			// In file-protect mode, each remote camera that exposes file_protect gets its own
			// thread. Because && short-circuits, checkReady runs only for those cameras, and an
			// unready one is skipped without stopping the others.
			if (AppConfig.isFileProtectMode) {
				for (CameraDevice camera : fragment.cameraDevices)
					if (camera.type == CameraDevice.CameraType.CAMERA_REMOTE && camera.configs.items.get("file_protect") != null && camera.checkReady(true))
						new Thread(new FileProtectRunnable(this, camera)).start();

				return;
			}
			else {
				if (fragment.cameraDevices.size() != 1)
					return;

				CameraDevice camera = fragment.cameraDevices.get(0);

				if (camera.type != CameraDevice.CameraType.CAMERA_REMOTE)
					return;

				// Without file-protect mode, the button opens the sensor_sensitivity setting for a
				// single ready remote camera.
				LensConfig lens = camera.configs.items.get("sensor_sensitivity");
				if (lens == null || !camera.checkReady(true))
					return;

				SettingTask task = new SettingTask((Activity) fragment.getContext(), lens, camera);
				task.execute();
			}
		}
		else if (v.getId() == IdRes.txt_resolution) {
			// Video modes, or any mode on a tablet, open video_resolution. Unlike most branches,
			// no readiness check is made here.
			if (fragment.captureMode == CameraDevice.CaptureMode.MODE_VIDEO || fragment.captureMode == CameraDevice.CaptureMode.MODE_VIDEO_TIMELAPSE || AppConfig.isTablet) {
				if (fragment.cameraDevices.size() != 1)
					return;

				CameraDevice camera = fragment.cameraDevices.get(0);

				if (camera.type != CameraDevice.CameraType.CAMERA_REMOTE)
					return;

				LensConfig lens = camera.configs.items.get("video_resolution");
				if (lens == null)
					return;

				SettingTask task = new SettingTask(fragment.getActivity(), lens, camera);
				task.execute();
			}
			else if (fragment.captureMode == CameraDevice.CaptureMode.MODE_PHOTO || fragment.captureMode == CameraDevice.CaptureMode.MODE_PHOTO_TIMELAPSE || fragment.captureMode == CameraDevice.CaptureMode.MODE_PHOTO_SELFTIMER) {
				if (fragment.cameraDevices.size() != 1)
					return;

				CameraDevice camera = fragment.cameraDevices.get(0);

				if (camera.type != CameraDevice.CameraType.CAMERA_REMOTE)
					return;

				LensConfig lens = camera.configs.items.get("photo_resolution");
				if (lens == null)
					return;

				SettingTask task = new SettingTask(fragment.getActivity(), lens, camera);
				task.execute();
			}
		}
		else if (v.getId() == IdRes.img_vr_mode) {
			if (fragment.cameraDevices.size() != 1)
				return;

			CameraDevice camera = fragment.cameraDevices.get(0);

			if (camera.type != CameraDevice.CameraType.CAMERA_REMOTE)
				return;

			// The setting is read from the SettingsRepository singleton rather than from the
			// camera's configs, but is still applied with this camera.
			LensConfig lens = SettingsRepository.getInstance().items.get("vr_fisheyes");
			if (lens == null)
				return;

			SettingTask task = new SettingTask(fragment.getActivity(), lens, camera);
			task.execute();
		}
		else if (v.getId() == IdRes.img_glass) {
			if (fragment.cameraDevices.size() != 1)
				return;

			CameraDevice camera = fragment.cameraDevices.get(0);

			if (camera.type != CameraDevice.CameraType.CAMERA_REMOTE)
				return;

			// Flips the stored "vr_settings" value: a stored SETTINGS_VR becomes SETTINGS_NORMAL,
			// and any other value, including the default 0, becomes SETTINGS_VR.
			PreferenceHelper.VrSetting vrSetting = PreferenceHelper.getInt("vr_settings", 0) == PreferenceHelper.VrSetting.SETTINGS_VR.ordinal() ? PreferenceHelper.VrSetting.SETTINGS_NORMAL : PreferenceHelper.VrSetting.SETTINGS_VR;

			// The new ordinal is saved first and then pushed to the camera model. The cast
			// requires the model to be a VrSettingsDevice.
			int mode = vrSetting.ordinal();
			PreferenceHelper.putInt("vr_settings", mode);
			((VrSettingsDevice) camera.getModel()).setVrSettingMode(mode);
			fragment.refreshVrSettings();
		}
		else if (v.getId() == IdRes.img_cam_direct) {
			if (fragment.cameraDevices.size() != 1)
				return;

			CameraDevice camera = fragment.cameraDevices.get(0);

			if (camera.type != CameraDevice.CameraType.CAMERA_REMOTE)
				return;

			// Like the VR mode button, this reads vr_direction from the shared repository and
			// opens it for a single remote camera.
			LensConfig lens = SettingsRepository.getInstance().items.get("vr_direction");
			if (lens == null)
				return;

			SettingTask task = new SettingTask(fragment.getActivity(), lens, camera);
			task.execute();
		}
		else if (v.getId() == IdRes.img_vr_control) {
			if (fragment.cameraDevices.size() != 1)
				return;

			CameraDevice camera = fragment.cameraDevices.get(0);

			if (camera.type != CameraDevice.CameraType.CAMERA_REMOTE)
				return;

			// vr_control is handled in the same way as vr_direction.
			LensConfig lens = SettingsRepository.getInstance().items.get("vr_control");
			if (lens == null)
				return;

			SettingTask task = new SettingTask(fragment.getActivity(), lens, camera);
			task.execute();
		}
		else if (v.getId() == IdRes.img_back_light_bg) {
			// The backlight background only turns the backlight off; the backlight button toggles
			// it.
			fragment.turnOffBacklight();
			return;
		}
	}
}
