/*
 * Sends what=1 messages to a handler so a UI can refresh download progress. It sends one on each
 * content change, one each second while the current DownloadManagerUtils download is pending,
 * running or paused, and one at finish. The polling task reschedules itself and stops once the
 * status leaves those states.
 */
package com.fendatro.sdk.versionupdates;

import android.app.DownloadManager;
import android.database.ContentObserver;
import android.os.Handler;

import com.fendatro.sdk.versionupdates.bean.DownLoadBean;

/**
 * 下载进度监听：下载记录变化时、下载中每秒一次，向 handler 发 what=1
 */
public class DownloadChangeObserver extends ContentObserver {
    private final Handler mHandler;
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
            DownLoadBean bean = DownloadManagerUtils.getInstance().getDownloadPercentPojo();
            // The status constants are bit flags, so one mask tests all three states; a null bean
            // ends the polling.
            if (bean != null && (bean.getStatus() & (DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED)) != 0) {
                mHandler.postDelayed(this, 1000L);
            }
        }
    };

    public DownloadChangeObserver(Handler handler) {
        super(handler);
        this.mHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        mHandler.sendEmptyMessage(1);
    }

    public void startDownloadProgress() {
        // Removing the task first keeps a single polling loop even if this is called twice.
        mHandler.removeCallbacks(mProgressTask);
        mHandler.post(mProgressTask);
    }

    public void onDownloadFinish() {
        // Stops polling and sends one last update.
        mHandler.removeCallbacks(mProgressTask);
        mHandler.sendEmptyMessage(1);
    }
}
