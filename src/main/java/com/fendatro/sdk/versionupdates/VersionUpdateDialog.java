/*
 * Shows an update prompt built from the fragment's arguments and lets the user install, download
 * or dismiss. initView reads the download path, download type and update type, hides the cancel
 * button and blocks dismissal for a forced update, and registers with the default EventBus.
 * Tapping update installs an APK already on disk, opens the path with ACTION_VIEW for type "2", or
 * starts DownLoadService and switches the dialog into its progress state. The DownLoadBean events
 * that then arrive drive onEventMainThread, which moves the bar and re-enables the button once the
 * download ends. onDestroyView unregisters, so no event reaches a destroyed view.
 */
package com.fendatro.sdk.versionupdates;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendatro.sdk.dialog.BaseDialogFragment;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.versionupdates.bean.DownLoadBean;
import com.fendatro.sdk.versionupdates.service.DownLoadService;
import com.fendatro.sdk.widget.LoadingProgress;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * 版本更新弹窗。UpdateType "3" 强制更新（不能关闭），"2" 可稍后更新；DOWNLOADTYPE "2" 交给浏览器下载，
 * 其他在应用内用 DownLoadService 下载并显示进度，已下载的包直接安装
 */
public class VersionUpdateDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Argument key for the download type; the other argument keys are plain literals in initView.
     */
    public static final String DOWNLOADTYPE = "DownloadType";
    private String mDownloadPath, mDownloadType;
    private TextView fendatro_tv_update_progress;
    private LoadingProgress fendatro_pb_update;
    private Button fendatro_btn_update, fendatro_btn_update_cancel;

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_version_update";
    }

    @Override
    public void initView(View view) {
        // The caller must set the arguments before the dialog is shown, since every setting below
        // is read from this bundle.
        Bundle bundle = getArguments();
        mDownloadPath = bundle.getString("downloadPath");
        mDownloadType = bundle.getString(DOWNLOADTYPE);
        // Only UpdateType "3" forces the update; any other value or a missing key leaves the
        // dialog cancellable and the cancel button visible.
        boolean isForce = "3".equals(bundle.getString("UpdateType"));
        setCancelable(!isForce);
        ((TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_update_tip"))).setText(bundle.getString("UpdateTip"));
        fendatro_tv_update_progress = view.findViewById(RUtils.addRInfo("id", "fendatro_tv_update_progress"));
        fendatro_pb_update = view.findViewById(RUtils.addRInfo("id", "fendatro_pb_update"));
        fendatro_btn_update = view.findViewById(RUtils.addRInfo("id", "fendatro_btn_update"));
        fendatro_btn_update_cancel = view.findViewById(RUtils.addRInfo("id", "fendatro_btn_update_cancel"));
        fendatro_btn_update_cancel.setVisibility(isForce ? View.GONE : View.VISIBLE);
        fendatro_btn_update.setOnClickListener(this);
        fendatro_btn_update_cancel.setOnClickListener(this);
        // Paired with the unregister in onDestroyView, so progress events are only handled while
        // the views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        if (v == fendatro_btn_update_cancel) {
            dismiss();
            return;
        }
        // Without a download path the update tap does nothing and the dialog stays open.
        if (TextUtils.isEmpty(mDownloadPath)) {
            return;
        }
        // DownloadManagerUtils derives the file from the path, so a finished earlier download of
        // the same path is installed instead of fetched again. After onEventMainThread shows the
        // install label, the next tap installs the file through this branch.
        File apk = DownloadManagerUtils.getApkFile(mContext, mDownloadPath);
        if (apk.exists()) {
            Log.i("update apk exists, install");
            DownloadManagerUtils.installApk(mContext, apk);
        } else if ("2".equals(mDownloadType)) {
            // Type "2" only opens the path with ACTION_VIEW: no progress is shown and the buttons
            // keep their state.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mDownloadPath)));
        } else {
            Intent service = new Intent(mContext, DownLoadService.class);
            service.putExtra("downloadTaskId", mDownloadPath);
            service.putExtra("downloadTaskType", mDownloadType);
            mContext.startService(service);
            // Stays disabled until onEventMainThread sees a success or failure status, so the
            // service can't be started twice for one download.
            fendatro_btn_update.setEnabled(false);
            fendatro_btn_update.setText("下载中");
            fendatro_pb_update.setVisibility(View.VISIBLE);
            fendatro_tv_update_progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EventBus calls this on the main thread for each DownLoadBean posted. Progress is a
     * percentage, e.g. 42 shows as "<msg> 42%". Any other status only updates the bar and the
     * text.
     */
    public void onEventMainThread(DownLoadBean bean) {
        fendatro_pb_update.setProgress(bean.getUpdateProgress());
        fendatro_tv_update_progress.setText(bean.getMsg() + " " + bean.getUpdateProgress() + "%");
        if (bean.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
            fendatro_btn_update.setEnabled(true);
            fendatro_btn_update.setText("立即安装");
        } else if (bean.getStatus() == DownloadManager.STATUS_FAILED) {
            fendatro_btn_update.setEnabled(true);
            // After a failure no APK exists, so the next tap starts the service again.
            fendatro_btn_update.setText("重新下载");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
