/*
 * Starts the SDK browser core for an Activity and reports the outcome once to an X5InitListener. A
 * loading dialog is shown, and a 20000 ms timer races the SDK's onViewInitFinished callback.
 * Whichever first finds isInited false sets it, reports success or failure and closes the dialog,
 * so the other one does nothing. A TbsListener registered before initialization separately reports
 * when a downloaded core has been installed.
 */
package com.x5.x5webview;

import android.app.Activity;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.widget.LoadingDialog;

public class X5Init {

    /**
     * May be null; then no dialog is shown and a null context is passed to initX5Environment.
     */
    private Activity mActivity;
    private boolean isInited = false;
    private boolean isShowDialog;
    private String dialogMsg;

    /**
     * Only the Activity is taken from the builder.
     */
    public X5Init(X5InitBuilder builder) {
        this.mActivity = builder.mActivity;
    }

    public void init(final X5InitListener callback) {
        if (mActivity != null) {
            LoadingDialog.showDialogForLoading(mActivity, mActivity.getString(RUtils.addRInfo(mActivity, "string", "init_X5SDK")), false);
        }
        // Fallback: if the SDK has not reported within 20000 ms, the caller gets onInitFail and
        // the dialog is closed.
        new TimerUtil().startTimer(new Runnable() {
            @Override
            public void run() {
                if (!isInited) {
                    isInited = true;
                    if (callback != null) {
                        Log.i("X5初始化失败,调用原生webview");
                        callback.onInitFail();
                    }
                    LoadingDialog.cancelDialogForLoading();

                }
            }
        }, 20000L);
        // Lets the core download over any network type, not only Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);
        setX5coreDownloadlistener(callback);
        Log.i("isInited is " + isInited);

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Log.i("X5 QbSdk onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5內核初始化完成回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.i(" onViewInitFinished is " + isX5Core + "  x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核");

                // The timeout may already have reported failure; in that case a late SDK result is
                // ignored.
                if (!isInited) {
                    isInited = true;
                    if (isX5Core) {
                        if (callback != null) {
                            Log.i("x5內核初始化成功");
                            callback.onInitSuccess();
                        }
                    } else {
                        if (callback != null) {
                            Log.i("x5內核初始化不成功, x5内部自动切换到原生webview");
                            callback.onInitFail();
                        }
                    }
                    LoadingDialog.cancelDialogForLoading();
                }
            }
        };
        QbSdk.initX5Environment(mActivity == null ? null : mActivity.getApplicationContext(), cb);
    }

    private void setX5coreDownloadlistener(final X5InitListener callback) {
        // 在调用TBS初始化、创建WebView之前进行如下配置
        QbSdk.setTbsListener(new TbsListener() {
            // These flags live in this one listener instance and are shared across its callbacks.
            private boolean isInstallFinish = false;
            private int downLoadProgress = 0;
            boolean hasCallbacked = false;

            @Override
            public void onDownloadProgress(int progress) {
                // Progress is only logged; downLoadProgress changes only in onDownloadFinish.
                Log.i("X5 core download onDownloadProgress is " + progress);
                if (hasCallbacked) {
                    return;
                }
            }

            @Override
            public void onInstallFinish(int i) {
                Log.i("X5 core download onInstallFinish");
                isInstallFinish = true;
                if (hasCallbacked) {
                    return;
                }
                if (!hasCallbacked) {
                    hasCallbacked = true;
                }
                // onX5CoreInstalled fires only if onDownloadFinish already ran before the first
                // onInstallFinish, because hasCallbacked makes every later install event return
                // early.
                if (isInstallFinish && downLoadProgress == 100 && callback != null) {
                    callback.onX5CoreInstalled();
                }
            }

            @Override
            public void onDownloadFinish(int i) {
                Log.i("X5 core download onDownloadFinish i = " + i);
                // Marks the download complete whatever result code arrives in i.
                downLoadProgress = 100;
            }
        });
    }

}
