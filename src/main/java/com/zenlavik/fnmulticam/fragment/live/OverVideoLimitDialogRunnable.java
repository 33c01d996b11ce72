/*
 * Builds and shows a warning dialog saying the local video file count limit has been reached.
 * ShutterActionRunnable posts it in place of starting a recording, and this code reaches the
 * fragment through that action's listener.
 */
package com.zenlavik.fnmulticam.fragment.live;

import com.zenlavik.fnmulticam.StringRes;
import com.zenlavik.fnmulticam.widget.MessageDialog;

class OverVideoLimitDialogRunnable implements Runnable {
    final ShutterActionRunnable shutterAction;

    OverVideoLimitDialogRunnable(ShutterActionRunnable shutterAction) {
        this.shutterAction = shutterAction;
    }

    @Override
    public void run() {
        // getActivity and getString come from the listener's fragment, so that fragment must still
        // be attached when this runs.
        MessageDialog dialog = new MessageDialog(this.shutterAction.listener.fragment.getActivity());
        dialog.setTitle(this.shutterAction.listener.fragment.getString(StringRes.title_warning));
        dialog.setMessage(this.shutterAction.listener.fragment.getString(StringRes.fn_over_video_file_count_limit));
        // With cancel turned off, the dialog can close only through its OK button.
        dialog.setCancelable(false);
        dialog.setPositiveButton(this.shutterAction.listener.fragment.getString(StringRes.fn_btn_ok), new MessageDialog.ButtonListener() {
            @Override
            public void onClick(MessageDialog dialog, int which) {
            }
        }, true);
        dialog.show();
    }
}
