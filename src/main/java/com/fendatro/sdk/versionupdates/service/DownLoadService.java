/*
 * Runs one download through DownloadManagerUtils and relays its progress onto EventBus.
 * onStartCommand reads the URL and type from the intent extras that VersionUpdateManager sets,
 * registers a DownloadChangeObserver on the downloads content URI and starts the download. The
 * observer is given downLoadHandler; on message 1 the handler fetches the current DownLoadBean
 * from DownloadManagerUtils and posts it. When the download finishes, the observer is told,
 * unregistered, and the service stops itself; onDestroy unregisters again and also releases the
 * utility's receiver.
 */
package com.fendatro.sdk.versionupdates.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import de.greenrobot.event.EventBus;
import com.fendatro.sdk.versionupdates.DownloadChangeObserver;
import com.fendatro.sdk.versionupdates.DownloadManagerUtils;
import com.fendatro.sdk.versionupdates.bean.DownLoadBean;

/**
 * 下载服务
 */

public class DownLoadService extends Service{
    private String downloadUrl;
    private String downloadType;
    // 下载进度监听器
    private DownloadChangeObserver downloadObserver;
    /**
     * Built with no Looper argument, so messages run on the thread that creates the service; other
     * what values are ignored, and a null bean is not posted.
     */
    @SuppressLint("HandlerLeak")
    public Handler downLoadHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                DownLoadBean downLoadBean = DownloadManagerUtils.getInstance().getDownloadPercentPojo();
                if (downLoadBean != null) EventBus.getDefault().post(downLoadBean);
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers the case where the service stops before the download finishes, so the observer
        // and receiver don't stay registered.
        unregisterContentObserver();
        DownloadManagerUtils.getInstance().unregisterReceiver();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent there is no URL, so no observer is registered and no download starts.
        if (intent == null) return super.onStartCommand(intent, flags, startId);
        // Runs before each new download, so a second start command replaces the previous observer
        // rather than adding a second one.
        initDownloadChangeObserver();
        downloadUrl = intent.getStringExtra("downloadTaskId");
        downloadType = intent.getStringExtra("downloadTaskType");
        DownloadManagerUtils.getInstance().startDown(this, downloadUrl, downloadType, new DownloadManagerUtils.DownloadListener() {
            @Override
            public void onDownloadFinish() {
                if (downloadObserver != null) downloadObserver.onDownloadFinish();
                // Clearing the observer before stopSelf makes the unregister in onDestroy a no-op.
                unregisterContentObserver();
                stopSelf();
            }

            @Override
            public void onDownloadProgress() {
                if (downloadObserver != null) downloadObserver.startDownloadProgress();
            }
        });
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 初始化监听器对象
     */
    private void initDownloadChangeObserver() {
        unregisterContentObserver();
        downloadObserver = new DownloadChangeObserver(downLoadHandler);
        if (downloadObserver != null)
            getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), false, downloadObserver);
    }

    private void unregisterContentObserver(){
        if(downloadObserver != null ){
            getContentResolver().unregisterContentObserver(downloadObserver);
            // Null marks the observer as unregistered, so repeat calls do nothing.
            downloadObserver = null;
        }
    }
}
