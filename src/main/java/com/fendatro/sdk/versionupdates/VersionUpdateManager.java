/*
 * Asks the server through the forcedUpdate request whether an update is due, then either shows a
 * VersionUpdateDialog or hands the download to DownLoadService. checkVersion stores the Activity
 * it receives, and showUpdateView and startDownLoad both use that stored Activity, so they only
 * work after checkVersion has run. The server's type string picks the path: "2" or "3" go straight
 * to the dialog, and "1" starts a background download. If a file with the same name already sits
 * in the download folder, the type is rewritten to "2" and the dialog is shown instead.
 */
package com.fendatro.sdk.versionupdates;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.versionupdates.bean.VersionUpdateBean;
import com.fendatro.sdk.versionupdates.service.DownLoadService;

import java.io.File;

public class VersionUpdateManager {
    /**
     * Created on the first call to getDefault; the second null check inside the lock stops two
     * threads that both saw null from each making an instance.
     */
    private static VersionUpdateManager defaultInstance = null;
    /**
     * Activity from the latest checkVersion call, used for the fragment manager and to start the
     * service.
     */
    private Activity context;
    /**
     * Download folder, looked up again on every startDownLoad call.
     */
    private File targetApkFile;

    public static VersionUpdateManager getDefault() {
        if (defaultInstance == null) {
            synchronized (VersionUpdateManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new VersionUpdateManager();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * The dialog reads its content from these argument keys, so the key strings here must match
     * the ones VersionUpdateDialog looks up.
     */
    private void showUpdateView(VersionUpdateBean.InfoBean info) {
        VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("UpdateTip", info.getText());
        bundle.putString("downloadPath", info.getUrl());
        bundle.putString("UpdateType", info.getType());
        bundle.putString(VersionUpdateDialog.DOWNLOADTYPE, info.getDown_type());
        versionUpdateDialog.setArguments(bundle);
        versionUpdateDialog.show(context.getFragmentManager(), "versionUpdateDialog");
    }

    private void startDownLoad(VersionUpdateBean.InfoBean info){
        // The intent is built before the URL checks but is only used once every check below has
        // passed.
        Intent service = new Intent(context, DownLoadService.class);
        service.putExtra("downloadTaskId", info.getUrl());
        service.putExtra("downloadTaskType", info.getType());
        if (TextUtils.isEmpty(info.getUrl())){
            return;
        }
        String url_name = null;
        try {
            // Takes the text after the last slash as the file name, e.g. ".../apk/game.apk" gives
            // "game.apk"; a URL ending in "/" gives an empty name, which the next check rejects.
            url_name = info.getUrl().substring(info.getUrl().lastIndexOf("/") + 1, info.getUrl().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url_name)) {
            return;
        }
        targetApkFile = Environment.getExternalStoragePublicDirectory("/WzDownload/");
        if (targetApkFile == null) {
            return;
        }
        if(!targetApkFile.exists()){
            targetApkFile.mkdirs();
        }
        // listFiles returns null when the folder can't be read; the empty array makes the loop run
        // zero times, so the download still starts.
        File[] fileAry = targetApkFile.listFiles();
        if (fileAry == null){
            fileAry = new File[0];
        }
        for (int i = 0; i < fileAry.length; i++) {
            // A file with the same name counts as already downloaded; neither its size nor its
            // content is checked.
            if (url_name.equals(fileAry[i].getName())) {
                // 如果已经下载完成,但是未安装
                info.setType("2");
                showUpdateView(info);
                return;
            }
        }
        context.startService(service);
    }

    /**
     * 检查是否需要更新
     * @param context
     */
    public void checkVersion(Activity context) {
        // Must be stored before the request, because the response callback calls methods that use
        // it.
        this.context = context;

        HttpUtils.getInstance().postBASE_URL()
                .addDo("forcedUpdate")
                .build()
                .execute(new CallBackAdapter<VersionUpdateBean>(VersionUpdateBean.class) {
            @Override
            protected void onNext(VersionUpdateBean versionUpdateBean) {
                try {
                    // Only update == 1 acts; any type other than "1", "2" or "3" does nothing, and
                    // a null type throws inside the try and is only logged.
                    if (versionUpdateBean.getInfo()!=null && versionUpdateBean.getInfo().getUpdate() == 1) {
                        if (versionUpdateBean.getInfo().getType().equals("2") || versionUpdateBean.getInfo().getType().equals("3")){
                            showUpdateView(versionUpdateBean.getInfo());
                        } else if (versionUpdateBean.getInfo().getType().equals("1")) {
                            startDownLoad(versionUpdateBean.getInfo());
                        }
                    }
                }catch (Exception e){
                e.printStackTrace();
                }
            }
        });
    }
}
