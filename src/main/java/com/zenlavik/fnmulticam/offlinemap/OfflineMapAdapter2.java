/*
 * Lists the offline map cities whose names contain a search string and lets the user start or
 * pause a download for each row. The constructor copies matching cities into three parallel lists
 * that getView binds by position. A start tap only marks the row pending. Each inflated row has a
 * timer that pings the network on a worker thread for up to a few seconds, then posts the download
 * request to the UI thread. The map SDK reports progress through onDownload, which updates the
 * visible row with the same name. Row flags are shared between the UI thread, the timer thread and
 * the ping threads, and cancelTimers stops the timers.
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
import core.display.scale.ScreenHelper;
import com.zenlavik.fnmulticam.AppConfig;
import com.zenlavik.fnmulticam.DrawableRes;
import com.zenlavik.fnmulticam.IdRes;
import com.zenlavik.fnmulticam.LayoutRes;
import com.zenlavik.fnmulticam.StringRes;
import com.zenlavik.fnmulticam.widget.MessageDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OfflineMapAdapter2 extends BaseAdapter implements OfflineMapManager.OfflineMapDownloadListener, OfflineMapManager.OfflineLoadedListener {

    /**
     * Parallel to initcitySize and CityCode: index i in all three describes the same row, so they
     * must always be added to together.
     */
    private ArrayList<String> initcity = new ArrayList<String>();
    private List<Long> initcitySize = new ArrayList<Long>();
    private ArrayList<String> CityCode = new ArrayList<String>();
    /**
     * Names of cities whose download reached SUCCESS here, so a recycled row still shows them as
     * downloaded after it scrolls back.
     */
    private ArrayList<String> downloadCity = new ArrayList<String>();
    private OfflineMapManager amapManager;
    private Context context;
    private ScreenHelper mScreenSizeScaler;
    private ListView mListview;
    private ArrayList<OfflineMapCity> OfflineMapCitys = new ArrayList<OfflineMapCity>();
    private TextView mNoResult;
    /**
     * Every holder ever created, kept only so cancelTimers can reach each timer.
     */
    private ArrayList<ItemHolder> holders = new ArrayList<ItemHolder>();

    /**
     * The activity is used only for screen scaling; context supplies strings and must be an
     * Activity for the failure dialog's cast. An empty search adds no rows, so getCount returns 0.
     */
    public OfflineMapAdapter2(Activity act, Context context, ListView lv, String search, TextView no_result, ArrayList<OfflineMapCity> cites){
        this.context = context;
        mScreenSizeScaler = new ScreenHelper(act, 1080, 1920, 0);
        amapManager = new OfflineMapManager(context, this);
        amapManager.setOnOfflineLoadedListener(this);
        OfflineMapCitys = cites;
        mNoResult = no_result;
        mListview = lv;

        if(!search.equals("")){
            int noResultFlag = 0;
            // indexOf above -1 is a case-sensitive substring match; a search of "an" keeps any
            // city whose name contains "an".
            for (int i = 0; i < amapManager.getOfflineMapCityList().size(); i++) {
                if (amapManager.getOfflineMapCityList().get(i).getCity().indexOf(search) > -1) {
                    initcity.add(amapManager.getOfflineMapCityList().get(i).getCity());
                    initcitySize.add(amapManager.getOfflineMapCityList().get(i).getSize());
                    CityCode.add(amapManager.getOfflineMapCityList().get(i).getCode());
                    noResultFlag = 1;
                }
            }
            // With no match a single placeholder row is still added, so the three lists stay the
            // same length.
            if(noResultFlag == 0) {
                showNoResults();
            } else
                mNoResult.setText("");
        }
    }

    /**
     * Divides by 1024 until the value is under 1024 or GB is reached. For example, 5242880 becomes
     * 5120 after one division, which is not under 1024, so a second division gives "5.00 MB".
     * Negative input stays in the KB branch.
     */
    private String formatSize(long size) {
        double mb = size;
        mb = mb / 1024;
        if (mb < 1024) {
            return String.format("%.2f KB", mb);
        } else {
            mb = mb / 1024;
            if (mb < 1024) {
                return String.format("%.2f MB", mb);
            } else {
                mb = mb / 1024;
                return String.format("%.2f GB", mb);
            }
        }
    }

    private void resetItemView(ItemHolder Holder){
        Holder.downloadButton.setImageResource(DrawableRes.mc_file_download_start);
        Holder.progressBar.setVisibility(View.GONE);
    }

    /**
     * view.post runs the body on the UI thread, since it is called from the timer thread. It
     * clears started so the next tap restarts the tick count. The downloading check skips the
     * request if the user paused while the network was being checked.
     */
    private void postDownloadTask(final ItemHolder Holder, final boolean connectable, final int position) {
        Holder.downloadButton.post(new Runnable() {
            @Override
            public void run() {
                Holder.started = false;
                if (connectable){
                    try {
                        if (Holder.downloading)
                            amapManager.downloadByCityCode(CityCode.get(position));

                    } catch (AMapException e) {
                        showDownloadFailure(Holder);
                        e.printStackTrace();
                    }
                } else {
                    if (Holder.downloading)
                        showDownloadFailure(Holder);
                }
            }
        });
    }

    /**
     * waitFor blocks until ping exits, so this runs on a separate thread. Exit code 0 means one
     * reply arrived. Any other code, or an IO or interrupt failure, gives false.
     */
    private boolean isNetworkAvailable() {
        boolean isAvailable = false;
        Runtime runtime = Runtime.getRuntime();
        try {
            Process mIpAddrProcess = runtime.exec("/system/bin/ping -c 1 " + AppConfig.pingHost);
            int mExitValue = mIpAddrProcess.waitFor();
            if (mExitValue == 0) {
                isAvailable = true;
            } else {
                isAvailable = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return isAvailable;
    }

    /**
     * The placeholder has an empty name, size -1 and empty code, which keeps getView's list
     * lookups in range.
     */
    private void showNoResults() {
        mListview.setVisibility(View.GONE);
        mNoResult.setVisibility(View.VISIBLE);
        initcity.add("");
        initcitySize.add((long)-1);
        CityCode.add("");
        mNoResult.setText(context.getString(StringRes.fn_title_no_offline_map_searched));
    }

    /**
     * Puts the row back to its idle look before the dialog opens. The OK button only closes the
     * dialog.
     */
    private void showDownloadFailure(ItemHolder Holder){
        Holder.downloading = false;
        Holder.downloadButton.setImageResource(DrawableRes.mc_file_download_start);
        Holder.info.setText("");
        Holder.progressBar.setVisibility(View.GONE);

        MessageDialog dialog = new MessageDialog((Activity) context);
        dialog.setTitle(context.getString(StringRes.title_warning));
        dialog.setMessage(context.getString(StringRes.fn_dialog_ota_internet_connect_fail_title));
        dialog.setCancelable(false);
        dialog.setPositiveButton(context.getString(StringRes.fn_btn_ok), new MessageDialog.ButtonListener() {
            @Override
            public void onClick(MessageDialog dialog, int which) {

            }
        }, true);
        dialog.show();
    }

    @Override
    public int getCount() {
        return initcity.size();
    }

    @Override
    public Object getItem(int position) {
        return initcity.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemHolder Holder;
        if(convertView == null){
            Holder = new ItemHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutRes.mc_item_offlinemap, null);
            mScreenSizeScaler.scaleView(convertView);
            Holder.cityname = convertView.findViewById(IdRes.item_cityname);
            Holder.citysize = convertView.findViewById(IdRes.item_file_size);
            Holder.info = convertView.findViewById(IdRes.map_info);
            Holder.downloadButton = convertView.findViewById(IdRes.but_dowload_offlinemap);
            Holder.deleteButton = convertView.findViewById(IdRes.but_delete_dowload_offlinemap);
            Holder.progressBar = convertView.findViewById(IdRes.progressBar_offlinemap);
            // The poll task is scheduled once per inflated view, with no delay and a 1000 ms
            // period, and reads the position that the view shows now from its holder. Timer(true)
            // runs it on a daemon thread.
            Holder.timer.schedule(new ProgressPollTask(Holder), 0, 1000);
            holders.add(Holder);
            convertView.setTag(Holder);
        } else {
            Holder = (ItemHolder) convertView.getTag();
        }
        // A recycled view gets a new position here, and its pending poll then starts the city at
        // this position.
        Holder.position = position;

        Holder.cityname.setText(initcity.get(position));
        Holder.citysize.setText(formatSize(initcitySize.get(position)));

        // These three resets undo state left by the row this view showed before.
        Holder.downloadButton.setVisibility(View.VISIBLE);
        Holder.deleteButton.setVisibility(View.GONE);
        Holder.info.setText("");
        // A row counts as downloaded when its name equals the name of any city in the list passed
        // to the constructor, or of a city whose download finished here. The download button is
        // then hidden.
        for (int i = 0; i < OfflineMapCitys.size(); i++) {
            if (initcity.get(position).equals(OfflineMapCitys.get(i).getCity())) {
                Holder.info.setText(context.getResources().getString(StringRes.fn_title_offline_map_downloaded));
                Holder.downloadButton.setVisibility(View.INVISIBLE);
            }
        }
        // downloadCity covers cities finished while this adapter was alive, which the
        // constructor's list does not contain.
        if (downloadCity.contains(initcity.get(position))) {
            Holder.info.setText(context.getResources().getString(StringRes.fn_title_offline_map_downloaded));
            Holder.downloadButton.setVisibility(View.INVISIBLE);
        }

        Holder.progressBar.setVisibility(View.GONE);
        Holder.progressBar.setMax(100);
        // The icon follows the holder's own downloading flag, which belongs to the view and not to
        // the city row.
        Holder.downloadButton.setImageResource(Holder.downloading ? DrawableRes.mc_file_download_pause : DrawableRes.mc_file_download_start);

        Holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing clears pending so the poll task stops before it posts a start.
                // amapManager.pause() is called without a city code.
                if (Holder.downloading){
                    Holder.downloading = false;
                    Holder.pending = false;
                    Holder.ticks = 0;
                    Holder.downloadButton.setImageResource(DrawableRes.mc_file_download_start);
                    Holder.info.setText("");
                    Holder.progressBar.setVisibility(View.GONE);
                    amapManager.pause();
                } else {
                    // Starting does not call the SDK here. It sets pending, and the poll task
                    // sends the request within about a second.
                    Holder.downloading = true;
                    Holder.downloadButton.setImageResource(DrawableRes.mc_file_download_pause);
                    Holder.info.setText(context.getResources().getString(StringRes.fn_title_offline_map_waiting));
                    Holder.pending = true;
                    // ticks is reset only when no start is already waiting for postDownloadTask,
                    // so repeated taps do not lengthen the network check.
                    if (!Holder.started) {
                        Holder.started = true;
                        Holder.ticks = 0;
                    }
                }
            }
        });

        return convertView;
    }

    @Override
    public void onDownload(int status, int completeCode, String downName){
        // Only rows on screen are searched, matched by their displayed city name. Off-screen rows
        // get no progress, and only SUCCESS is kept for them through downloadCity.
        for (int i = 0; i < mListview.getChildCount(); i++) {
            final ItemHolder Holder = (ItemHolder) mListview.getChildAt(i).getTag();
            if (Holder.cityname.getText().equals(downName)) {
                switch (status) {
                    case OfflineMapStatus.LOADING:
                        // completeCode is used directly as progress against the maximum of 100 set
                        // in getView.
                        Holder.progressBar.setProgress(completeCode);
                        Holder.progressBar.setVisibility(View.VISIBLE);
                        Holder.info.setText(context.getResources().getString(StringRes.fn_title_offline_map_downloading));
                        break;
                    case OfflineMapStatus.UNZIP:
                        Holder.progressBar.setProgress(completeCode);
                        Holder.progressBar.setVisibility(View.VISIBLE);
                        Holder.info.setText(context.getResources().getString(StringRes.fn_title_offline_map_upzip));
                        break;
                    case OfflineMapStatus.WAITING:
                        Holder.progressBar.setMax(100);
                        Holder.progressBar.setVisibility(View.VISIBLE);
                        Holder.info.setText(context.getResources().getString(StringRes.fn_title_offline_map_waiting));
                        break;
                    case OfflineMapStatus.ERROR:
                        Holder.info.setText(context.getResources().getString(StringRes.fn_title_offline_map_error));
                        resetItemView(Holder);
                        break;
                    case OfflineMapStatus.EXCEPTION_NETWORK_LOADING:
                        Holder.info.setText(context.getResources().getString(StringRes.fn_title_offline_map_exception_network));
                        resetItemView(Holder);
                        break;
                    case OfflineMapStatus.SUCCESS:
                        Holder.downloadButton.setVisibility(View.INVISIBLE);
                        Holder.progressBar.setVisibility(View.GONE);
                        Holder.info.setText(context.getResources().getString(StringRes.fn_title_offline_map_downloaded));
                        // Recorded so getView shows the city as downloaded when the view is
                        // rebound.
                        downloadCity.add(downName);
                        break;
                    // Status 1002 only hides the button and progress bar and leaves the info text
                    // as it is.
                    case 1002:
                        Holder.downloadButton.setVisibility(View.INVISIBLE);
                        Holder.progressBar.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    /** Stops the rows' poll timers once the list no longer shows this adapter. */
    void cancelTimers() {
        // Timer.cancel stops later runs of each task; a run already under way finishes.
        for (ItemHolder Holder : holders)
            Holder.timer.cancel();
    }

    /**
     * The manager's listener interfaces need these callbacks; update checks, removals and
     * verification are not handled.
     */
    @Override
    public void onCheckUpdate(boolean hasNew,String name) {

    }

    @Override
    public void onRemove(boolean success, String city, String name) {
    }

    @Override
    public void onVerifyComplete() {

    }

    private class ItemHolder {
        public TextView cityname;
        public TextView info;
        public ImageView downloadButton;
        public ImageView deleteButton;
        public ProgressBar progressBar;
        public TextView citysize;
        /**
         * True from a start tap until pause, failure dialog or end; postDownloadTask reads it to
         * decide whether to still send the request.
         */
        public boolean downloading = false;
        /**
         * Set by the first tap of a start attempt and cleared when postDownloadTask runs, so only
         * that first tap resets ticks.
         */
        public boolean started = false;
        public Timer timer = new Timer(true);
        /**
         * Position the view is bound to now, updated by getView; the poll task uses it when
         * posting the download.
         */
        public int position;
        /**
         * Seconds counted by the poll task since the start tap.
         */
        public int ticks = 0;
        /**
         * Set by a start tap and cleared when the poll task posts the start or the user pauses;
         * the poll task does nothing while it is false.
         */
        public boolean pending = false;
    }

    // Runs every second; while a start is pending, checks the network for a few ticks, then starts the download or reports failure.
    private class ProgressPollTask extends TimerTask {
        ItemHolder Holder;
        /**
         * Written by the ping thread and read by the timer thread. Nothing in this class sets it
         * back to false, so once a ping succeeds, later starts on this view post at once.
         */
        boolean networkOk = false;

        public ProgressPollTask(ItemHolder Holder) {
            this.Holder = Holder;
        }

        /**
         * Trace after a tap with no network: ticks 0 to 3 each start a ping. At tick 4 the else
         * branch posts the start with false, so the failure dialog appears. Any successful ping
         * makes the next tick post with true.
         */
        public void run() {
            if (Holder.pending) {
                // Each check starts its own thread, so a slow ping can still be running when the
                // next tick starts another one.
                if (Holder.ticks != 4 && !networkOk){
                    new Thread(new Runnable(){
                        @Override
                        public void run() {
                            networkOk = isNetworkAvailable();
                        }
                    }).start();
                } else {
                    // Posts at most one request per start tap, then clears pending so later ticks
                    // stop.
                    postDownloadTask(Holder, networkOk, Holder.position);
                    Holder.pending = false;
                    Holder.ticks = 0;
                }
                // Also runs after posting, leaving ticks at 1. That is harmless because pending is
                // now false, and the next first tap resets ticks to 0.
                Holder.ticks++;
            }
        }
    }

}
