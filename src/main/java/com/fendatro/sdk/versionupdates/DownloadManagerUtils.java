/*
 * Downloads an update package with the system DownloadManager, tracks one download id and url, and
 * installs the file when the completion broadcast for that id reports success. startDown keeps a
 * download of the same url that is still pending, running or paused. Otherwise it enqueues a new
 * one and registers one completion receiver. getDownloadPercentPojo queries the current id for the
 * receiver and for polling callers. unregisterReceiver drops the receiver and listener, and all
 * state lives in one lazily made singleton.
 */
package com.fendatro.sdk.versionupdates;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;

import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.versionupdates.bean.DownLoadBean;

import java.io.File;

/**
 * 用系统 DownloadManager 下载更新包到 /WzDownload/，下载完成后拉起安装
 */
public class DownloadManagerUtils {
    private static DownloadManagerUtils defaultInstance;
    private DownloadManager mDownloadManager;
    private Context mContext;
    /**
     * -1 means nothing has been enqueued, and getDownloadPercentPojo then returns null.
     */
    private long mDownloadId = -1;
    /**
     * Url of the last enqueued download, used to spot repeat requests and to find the file to
     * install.
     */
    private String mDownloadUrl;
    private DownloadListener mListener;
    private BroadcastReceiver mReceiver;

    public interface DownloadListener {
        void onDownloadFinish();

        void onDownloadProgress();
    }

    public static DownloadManagerUtils getInstance() {
        if (defaultInstance == null) {
            synchronized (DownloadManagerUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new DownloadManagerUtils();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 更新包在本地的位置：/WzDownload/ 下（系统不许写这个公共目录时在应用自己的下载目录），文件名取下载地址最后一段
     */
    public static File getApkFile(Context context, String url) {
        // The name is the text after the last slash, e.g. .../a/b.apk gives b.apk, and a url with
        // no slash gives the whole url.
        String name = url.substring(url.lastIndexOf("/") + 1);
        File file = new File(Environment.getExternalStoragePublicDirectory("/WzDownload/"), name);
        // Checks the public folder first, matching the fallback in startDown; the app folder file
        // is returned even if it is missing, and installApk then does nothing.
        return file.exists() ? file : new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
    }

    public static void installApk(Context context, File file) {
        if (file == null || !file.exists()) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 安装器要读 file:// 地址
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            }
            // Errors are logged and not thrown, so the caller cannot tell whether the install
            // started.
            CommonUtils.install(file, context);
        } catch (Exception e) {
            Log.e("install apk fail " + e.getMessage());
        }
    }

    public void startDown(Context context, String url, String downloadType, DownloadListener listener) {
        Log.i("startDown " + url + " type " + downloadType);
        // An empty url is ignored, and the listener is not called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The application context is kept so the receiver outlives the calling activity.
        mContext = context.getApplicationContext();
        mListener = listener;
        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // Only a repeat of the last url looks up its status, and any other url always starts a new
        // download.
        DownLoadBean running = url.equals(mDownloadUrl) ? getDownloadPercentPojo() : null;
        // A new download starts when none is tracked or the last one failed or succeeded, so a
        // pending, running or paused download is not enqueued twice.
        if (running == null || running.getStatus() == DownloadManager.STATUS_FAILED || running.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
            String name = url.substring(url.lastIndexOf("/") + 1);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(name);
            request.setDescription("正在下载更新");
            request.setMimeType("application/vnd.android.package-archive");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            try {
                // If the public folder cannot be used, the file goes to the app's external
                // downloads folder, which getApkFile also checks.
                request.setDestinationInExternalPublicDir("/WzDownload/", name);
            } catch (Exception e) {
                request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, name);
            }
            // The id and url are replaced, so the receiver follows only the newest download.
            mDownloadUrl = url;
            mDownloadId = mDownloadManager.enqueue(request);
            // Registers once, and later downloads reuse the same receiver.
            registerReceiver();
        }
        // Called in both cases so the caller can start showing progress.
        listener.onDownloadProgress();
    }

    private void registerReceiver() {
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts for other downloads are ignored by comparing the id.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != mDownloadId) {
                    return;
                }
                DownLoadBean bean = getDownloadPercentPojo();
                if (mListener != null) {
                    // The listener hears about failed downloads too, while the install runs only
                    // on success.
                    mListener.onDownloadFinish();
                }
                if (bean != null && bean.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
                    installApk(mContext, getApkFile(mContext, mDownloadUrl));
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the export flag is passed explicitly, and exported lets the completion
            // broadcast from the system download service arrive.
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    public void unregisterReceiver() {
        if (mReceiver != null && mContext != null) {
            mContext.unregisterReceiver(mReceiver);
        }
        // Cleared even without a context, so a later startDown registers a receiver again.
        mReceiver = null;
        mListener = null;
    }

    /**
     * 当前下载的进度，没有下载时为 null
     */
    public DownLoadBean getDownloadPercentPojo() {
        if (mDownloadManager == null || mDownloadId == -1) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(mDownloadId));
            // A download with no row, e.g. one that was removed, also gives null.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            long downloadBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            long totalBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // e.g. 3,000,000 of 12,000,000 bytes gives 25; the total is -1 until known, which
            // gives 0, and success always gives 100.
            int progress = status == DownloadManager.STATUS_SUCCESSFUL ? 100 : totalBytes > 0 ? (int) (downloadBytes * 100 / totalBytes) : 0;
            String msg = status == DownloadManager.STATUS_SUCCESSFUL ? "下载完成" : status == DownloadManager.STATUS_FAILED ? "下载失败" : "正在下载";
            return new DownLoadBean(msg, progress, status, downloadBytes, totalBytes);
        } catch (Exception e) {
            Log.e("query download fail " + e.getMessage());
            return null;
        } finally {
            // The cursor is closed on every path, including the early null return.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
