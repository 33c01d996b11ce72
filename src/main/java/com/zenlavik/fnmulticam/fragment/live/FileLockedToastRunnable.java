/*
 * Shows the file-locked toast, using the fragment reached through the owning FileProtectRunnable's
 * listener; FileProtectRunnable queues it on the UI thread after protection succeeds.
 */
package com.zenlavik.fnmulticam.fragment.live;

import com.zenlavik.fnmulticam.StringRes;
import com.zenlavik.fnmulticam.widget.ToastMessage;

class FileLockedToastRunnable implements Runnable {
    final FileProtectRunnable fileProtect;

    FileLockedToastRunnable(FileProtectRunnable fileProtect) {
        this.fileProtect = fileProtect;
    }

    @Override
    public void run() {
        ToastMessage.makeText(this.fileProtect.listener.fragment.getContext(), this.fileProtect.listener.fragment.getString(StringRes.fn_msg_file_locked), 1000).show();
    }
}
