/*
 * Backs a ListView of offline map cities with one flat list: a "downloading" header, the
 * downloading cities, an "update" header, a "download" header, then the downloaded cities. getView
 * draws headers and city rows, and rows in the downloading range get a start/pause button that
 * only sets flags on the row's holder. A per-row timer task reads those flags, pings a host on a
 * background thread, and then posts back to the UI thread to start the city download through
 * OfflineMapManager or to show a connection-failure dialog. Manager callbacks update visible rows
 * found by city name. A removal or a finished download replaces the whole adapter after cancelling
 * the old rows' timers.
 */
package com.zenlavik.fnmulticam.offlinemap;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.zenlavik.fnmulticam.AppConfig;
import com.zenlavik.fnmulticam.Colors;
import com.zenlavik.fnmulticam.DrawableRes;
import com.zenlavik.fnmulticam.IdRes;
import com.zenlavik.fnmulticam.LayoutRes;
import com.zenlavik.fnmulticam.StringRes;
import com.zenlavik.fnmulticam.widget.MessageDialog;

import core.display.scale.ScreenHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance is both the manager's download listener and its loaded listener, so onDownload,
 * onRemove, onCheckUpdate and onVerifyComplete all arrive here from the OfflineMapManager built in
 * the constructor.
 */
public class OfflineMapAdapter extends BaseAdapter implements
		OfflineMapManager.OfflineMapDownloadListener, OfflineMapManager.OfflineLoadedListener {
	private Activity activity;
	private ScreenHelper screenHelper;
	private Context context;
	/**
	 * The constructor replaces this with the caller's downloading list, and only its size is read:
	 * positions 1 to size are the downloading rows.
	 */
	private ArrayList<OfflineMapCity> cities = new ArrayList<OfflineMapCity>();// 下载中列表
	private ArrayList<OfflineMapCity> listItems = new ArrayList<OfflineMapCity>();// 所有条目列表
	private ListView listView;
	private TextView emptyMessageView;

	private OfflineMapManager offlineMapManager;
	/**
	 * Every holder created in getView is kept here so cancelTimers can stop its timer, which
	 * otherwise keeps firing once a second.
	 */
	private ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();

	public OfflineMapAdapter(Activity activity, Context context,
			ArrayList<OfflineMapCity> downloadingCityList,
			ArrayList<OfflineMapCity> downloadOfflineMapCityList,
			ListView listView, TextView emptyMessageView) {
		this.context = context;
		this.activity = activity;
		screenHelper = new ScreenHelper(this.activity,1080,1920,0);
		this.cities = downloadingCityList;
		this.listView = listView;
		this.emptyMessageView = emptyMessageView;

		// Each adapter builds its own manager, and refreshList builds a new adapter, so each
		// refresh also creates a new manager.
		offlineMapManager = new OfflineMapManager(this.context, this);
		offlineMapManager.setOnOfflineLoadedListener(this);

		// 分组标题
		OfflineMapCity city = new OfflineMapCity();
		OfflineMapCity city1 = new OfflineMapCity();
		OfflineMapCity city2 = new OfflineMapCity();
		city.setCity(this.context
				.getString(StringRes.fn_off_line_map_item_dowloading));
		// Header entries are bare OfflineMapCity objects that carry only a name, and getView draws
		// any item whose version is empty in the header layout.
		listItems.add(city);
		listItems.addAll(downloadingCityList);
		city1.setCity(this.context
				.getString(StringRes.fn_off_line_map_item_updatamap));
		listItems.add(city1);
		city2.setCity(this.context
				.getString(StringRes.fn_off_line_map_item_dowload));
		listItems.add(city2);
		// Example with 2 downloading and 3 downloaded cities: position 0 is a header, 1-2 are
		// downloading, 3 and 4 are headers, and 5-7 are downloaded, giving getCount 8.
		listItems.addAll(downloadOfflineMapCityList);
	}

	@Override
	public int getCount() {

		return listItems.size();
	}

	@Override
	public Object getItem(int position) {

		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					LayoutRes.mc_item_offlinemap, null);
			// Scaling runs only on freshly inflated rows, since recycled views were already scaled
			// when they were created.
			screenHelper.scaleView(view);
			holder.progressBar = view
					.findViewById(IdRes.progressBar_offlinemap);
			holder.sizeText = view.findViewById(IdRes.item_file_size);
			holder.infoText = view.findViewById(IdRes.map_info);
			holder.nameText = view.findViewById(IdRes.item_cityname);
			holder.downloadButton = view
					.findViewById(IdRes.but_dowload_offlinemap);
			holder.deleteButton = view
					.findViewById(IdRes.but_delete_dowload_offlinemap);
			// The listener reads holder.position when clicked, so a recycled row removes the city
			// it currently shows, and the result comes back through onRemove.
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					offlineMapManager
							.remove(listItems.get(holder.position).getCity());
				}
			});
			// 每秒中监测网络状态，如果不稳定则停止下载
			holder.timer.schedule(new DownloadCheckTask(holder), 0,
					1000);
			// The timer was built as a daemon, and its task starts at once even for header rows,
			// doing nothing until resumeRequested is set.
			holders.add(holder);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A recycled row shows another position, which its listeners and check task read from here.
		holder.position = position;

		// Headers hide every control but the name, and city rows show name, size and delete, so
		// each bind resets what the view's previous row left visible.
		if (listItems.get(position).getVersion().equals("")) {
			// 布局1 分组标题
			view.setBackgroundResource(DrawableRes.mc_setting_item_title_bg);
			holder.nameText.setText(listItems.get(position).getCity());
			holder.nameText.setTextColor(context.getResources().getColor(
					Colors.mc_off_line_map_title));
			holder.sizeText.setVisibility(View.GONE);
			holder.infoText.setVisibility(View.GONE);
			holder.downloadButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);
		} else {
			// 布局2 item
			holder.nameText.setText(listItems.get(position).getCity());
			holder.sizeText.setText(formatSize(listItems.get(position)
					.getSize()));
			holder.nameText.setTextColor(context.getResources().getColor(
					Colors.mc_off_line_map_city));
			holder.nameText.setVisibility(View.VISIBLE);
			holder.sizeText.setVisibility(View.VISIBLE);
			holder.infoText.setVisibility(View.GONE);
			holder.downloadButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.VISIBLE);
		}

		// Hidden on every bind so a recycled view drops an earlier row's bar, and only onDownload
		// shows it again for LOADING, UNZIP or WAITING.
		holder.progressBar.setVisibility(View.GONE);

		// Position 0 is the first header, so with 2 downloading cities this matches positions 1
		// and 2 only.
		if (position > 0 && position <= cities.size()) {
			holder.nameText.setText(listItems.get(position).getCity());
			holder.sizeText.setText(formatSize(listItems.get(position)
					.getSize()));
			holder.nameText.setTextColor(context.getResources().getColor(
					Colors.mc_off_line_map_city));
			// The icon follows the holder's downloading flag: pause while it is set, start
			// otherwise.
			holder.downloadButton
					.setImageResource(holder.downloading ? DrawableRes.mc_file_download_pause
							: DrawableRes.mc_file_download_start);
			holder.deleteButton
					.setImageResource(DrawableRes.mc_file_quick_delete);
			holder.nameText.setVisibility(View.VISIBLE);
			holder.sizeText.setVisibility(View.VISIBLE);
			holder.infoText.setVisibility(View.GONE);
			holder.downloadButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
			// Replaced on every bind of a downloading row so the closure holds the current holder,
			// which is shared with the check task.
			holder.downloadButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.downloading) {
						// 暂停状态
						holder.downloading = false;
						// Clearing resumeRequested makes the timer task return early, so a pending
						// check can no longer start the download.
						holder.resumeRequested = false;// 先重置续传标志
						holder.progressTicks = 0;// 重置计时

						// ui更新
						holder.downloadButton
								.setImageResource(DrawableRes.mc_file_download_start);
						holder.infoText.setVisibility(View.GONE);
						holder.downloadButton.setVisibility(View.VISIBLE);
						holder.deleteButton.setVisibility(View.VISIBLE);
						holder.progressBar.setVisibility(View.GONE);

						offlineMapManager.pause();
					} else {
						// No download starts here: the flags are set, and a later tick of
						// DownloadCheckTask decides whether updateDownloadState calls the manager.
						holder.downloading = true;
						// 下载状态
						holder.downloadButton
								.setImageResource(DrawableRes.mc_file_download_pause);
						holder.infoText.setText(context.getResources()
								.getString(StringRes.fn_title_offline_map_waiting));
						holder.infoText.setVisibility(View.VISIBLE);
						holder.downloadButton.setVisibility(View.VISIBLE);
						holder.deleteButton.setVisibility(View.GONE);
						holder.progressBar.setVisibility(View.VISIBLE);

						// 标记为需要续传
						holder.resumeRequested = true;
						// 如果任务尚未开始
						if (!holder.taskStarted) {
							// The tick count resets only when no check is already running, because
							// updateDownloadState clears taskStarted, so a second press during a
							// check keeps the count.
							holder.taskStarted = true;
							holder.progressTicks = 0;
						}
					}

				}
			});

		}
		return view;
	}

	@Override
	public void onRemove(boolean success, String state, String city) {
		// A failed removal leaves the list as it is.
		if (success) {
			refreshList();
		}
	}

	@Override
	public void onDownload(int status, int percentage, String cityName) {
		// Only rows on screen are searched, and the match is on the displayed name, so header rows
		// never match a city name.
		for (int i = 0; i < listView.getChildCount(); i++) {
			ViewHolder viewHolder = (ViewHolder) listView.getChildAt(i).getTag();

			if (viewHolder.nameText.getText().equals(cityName)) {

				switch (status) {
				case OfflineMapStatus.ERROR:
				case 102:
					// Both error codes show the error text and bring back the start icon and
					// delete button.
					viewHolder.infoText.setText(context.getResources()
							.getString(StringRes.fn_title_offline_map_error));
					viewHolder.downloadButton
							.setImageResource(DrawableRes.mc_file_download_start);
					viewHolder.infoText.setVisibility(View.VISIBLE);
					viewHolder.downloadButton.setVisibility(View.VISIBLE);
					viewHolder.deleteButton.setVisibility(View.VISIBLE);
					viewHolder.progressBar.setVisibility(View.GONE);
					break;
				case OfflineMapStatus.EXCEPTION_NETWORK_LOADING:
					viewHolder.infoText.setText(context.getResources()
							.getString(StringRes.fn_title_offline_map_exception_network));
					viewHolder.downloadButton
							.setImageResource(DrawableRes.mc_file_download_start);
					viewHolder.infoText.setVisibility(View.VISIBLE);
					viewHolder.downloadButton.setVisibility(View.VISIBLE);
					viewHolder.deleteButton.setVisibility(View.VISIBLE);
					viewHolder.progressBar.setVisibility(View.GONE);
					break;
				case OfflineMapStatus.SUCCESS:
				case 1002:
					// 刷新列表
					refreshList();
					break;
				case OfflineMapStatus.UNZIP:
					viewHolder.downloadButton
							.setImageResource(DrawableRes.mc_file_download_pause);
					viewHolder.infoText.setText(context.getResources()
							.getString(StringRes.fn_title_offline_map_upzip));
					viewHolder.progressBar.setProgress(percentage);
					viewHolder.infoText.setVisibility(View.VISIBLE);
					viewHolder.downloadButton.setVisibility(View.VISIBLE);
					viewHolder.deleteButton.setVisibility(View.GONE);
					viewHolder.progressBar.setVisibility(View.VISIBLE);
					break;
				case OfflineMapStatus.LOADING:
					viewHolder.downloadButton
							.setImageResource(DrawableRes.mc_file_download_pause);
					viewHolder.infoText.setText(context.getResources()
							.getString(StringRes.fn_title_offline_map_downloading));
					viewHolder.progressBar.setProgress(percentage);
					viewHolder.infoText.setVisibility(View.VISIBLE);
					viewHolder.downloadButton.setVisibility(View.VISIBLE);
					viewHolder.deleteButton.setVisibility(View.GONE);
					viewHolder.progressBar.setVisibility(View.VISIBLE);
					break;
				case OfflineMapStatus.WAITING:
					// Percentages from LOADING and UNZIP are passed to setProgress unchanged, so a
					// max of 100 makes them fill the bar as percent.
					viewHolder.progressBar.setMax(100);
					viewHolder.infoText.setText(context.getResources()
							.getString(StringRes.fn_title_offline_map_waiting));
					viewHolder.infoText.setVisibility(View.VISIBLE);
					viewHolder.downloadButton.setVisibility(View.VISIBLE);
					viewHolder.deleteButton.setVisibility(View.GONE);
					viewHolder.progressBar.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * Update checks are ignored.
	 */
	@Override
	public void onCheckUpdate(boolean hasNew, String name) {
	}

	/**
	 * 格式化文件大小（KB/MB/GB）
	 */
	private String formatSize(long size) {
		// Example: 1572864 bytes gives 1536 KB, which is at least 1024, so it divides again to 1.5
		// and returns "1.50 MB". String.format uses the default locale, so the decimal mark may
		// differ.
		double filesize = (double) size / 1024;
		if (filesize < 1024) {
			return String.format("%.2f KB", filesize);
		}

		filesize = filesize / 1024;

		if (filesize < 1024) {
			return String.format("%.2f MB", filesize);
		}

		filesize = filesize / 1024;

		return String.format("%.2f GB", filesize);
	}

	private void showConnectFailDialog(ViewHolder holder) {
		// Puts the row back in its paused look before the dialog, and is only reached from
		// updateDownloadState's posted runnable, so it runs on the UI thread.
		holder.downloading = false;
		// ui更新
		holder.downloadButton
				.setImageResource(DrawableRes.mc_file_download_start);
		holder.infoText.setVisibility(View.GONE);
		holder.downloadButton.setVisibility(View.VISIBLE);
		holder.deleteButton.setVisibility(View.VISIBLE);
		holder.progressBar.setVisibility(View.GONE);
		// The cast requires the context given to the constructor to be an Activity.
		MessageDialog messageDialog = new MessageDialog((Activity) context);
		messageDialog
				.setTitle(context.getString(StringRes.title_warning));
		messageDialog
				.setMessage(context.getString(StringRes.fn_dialog_ota_internet_connect_fail_title));
		messageDialog.setCancelable(false);
		messageDialog.setPositiveButton(context.getString(StringRes.fn_btn_ok),
				new MessageDialog.ButtonListener() {
					@Override
					public void onClick(MessageDialog dialog, int whichButton) {
					}
				}, true);
		messageDialog.show();
	}

	private class ViewHolder {
		public ProgressBar progressBar;
		public TextView sizeText;
		public TextView nameText;
		public TextView infoText;
		public ImageView downloadButton;
		public ImageView deleteButton;
		public boolean downloading = false;
		public boolean taskStarted = false;
		/**
		 * One timer thread per created row, all running until cancelTimers.
		 */
		public Timer timer = new Timer(true);
		public int position;
		/**
		 * Counts task runs since the start press, and four runs without a successful ping end the
		 * check.
		 */
		public int progressTicks = 0;
		public boolean resumeRequested = false;
	}

	private class DownloadCheckTask extends TimerTask {
		ViewHolder holder;
		/**
		 * Holds the latest ping result, written by the ping thread and read on a later tick, and
		 * it is not cleared between presses, so an earlier true ends the next check on its first
		 * tick.
		 */
		boolean checking = false;

		public DownloadCheckTask(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void run() {
			if (!holder.resumeRequested) {
				return;// 如果没有标记为需要续传，则什么都不做
			}
			// Trace: after a press, ticks 0 to 3 each launch a ping, and on the fifth run the
			// count is 4 and the result is applied, unless a ping has already returned true.
			if (holder.progressTicks == 4 || checking) {
				// 如果已达到检测次数，或者网络已连通
				updateDownloadState(holder, checking, holder.position);// 更新为检测后的结果
				// 重置标志
				holder.resumeRequested = false;
				holder.progressTicks = 0;

			} else {// 否则继续检测
				// ping blocks until it exits, so it runs on its own thread and the timer tick
				// returns at once.
				new Thread(new Runnable() {
					@Override
					public void run() {
						checking = isNetworkAvailable();
					}
				}).start();
			}

			// Also runs after a finished check, leaving the count at 1, which is why the start
			// button resets it to 0.
			holder.progressTicks++;// 更新计时
		}
	}

	/**
	 * 更新下载状态
	 *
	 */
	private void updateDownloadState(final ViewHolder holder, final boolean connectable, final int position) {
		// Timer threads must not touch views, so the manager call and any dialog are posted to the
		// UI thread through the row's progress bar.
		holder.progressBar.post(new Runnable() {
			@Override
			public void run() {
				// Clearing this lets the next start press reset the tick count.
				holder.taskStarted = false;
				if (connectable) {
					try {
						if (holder.downloading) {
							// The position is the holder's position at the last tick, so a row
							// rebound in the meantime downloads the city it now shows.
							offlineMapManager
									.downloadByCityCode(listItems.get(position)
											.getCode());
						}
					} catch (AMapException e) {
						showConnectFailDialog(holder);
						e.printStackTrace();
					}
				} else {
					if (holder.downloading)
						showConnectFailDialog(holder);
				}
			}
		});
	}

	/**
	 * check网络是否连接
	 */
	private boolean isNetworkAvailable() {
		boolean connect = false;
		System.out.println("executeCommand");
		Runtime runtime = Runtime.getRuntime();
		try {
			// Sends one echo request to AppConfig.pingHost; exit value 0 means a reply came back,
			// and an exception leaves connect false.
			Process mProcess = runtime.exec("/system/bin/ping -c 1 " + AppConfig.pingHost);
			int mExitValue = mProcess.waitFor();
			System.out.println(" mExitValue " + mExitValue);
			connect = mExitValue == 0;
		} catch (InterruptedException e) {
			e.printStackTrace();
			System.out.println(" Exception:" + e);
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(" Exception:" + e);
		}
		return connect;
	}

	/** Stops the rows' check timers once the list no longer shows this adapter. */
	void cancelTimers() {
		for (ViewHolder holder : holders)
			holder.timer.cancel();
	}

	// 刷新列表
	private void refreshList() {
		// The old rows' timers are stopped first, because the new adapter creates its own holders
		// and timers.
		cancelTimers();
		// 设置ListView适配器
		listView.setAdapter(null);// 先从listview清除掉adapter
		ArrayList<OfflineMapCity> downloadingCityList = offlineMapManager
				.getDownloadingCityList();
		ArrayList<OfflineMapCity> downloadOfflineMapCityList = offlineMapManager
				.getDownloadOfflineMapCityList();
		// With nothing downloading or downloaded, the list has no adapter and the empty-state text
		// is shown instead.
		if (downloadingCityList.size() == 0
				&& downloadOfflineMapCityList.size() == 0) {
			listView.setAdapter(null);
			emptyMessageView.setText(context
					.getString(StringRes.fn_off_line_map_message));
		} else {
			listView.setAdapter(new OfflineMapAdapter(activity, context,
					downloadingCityList, downloadOfflineMapCityList, listView,
					emptyMessageView));
		}
	}

	@Override
	public void onVerifyComplete() {

	}
}
