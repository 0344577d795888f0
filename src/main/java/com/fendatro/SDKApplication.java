/*
 * Forwards the application's attachBaseContext and onCreate to the SDK singleton, each after the
 * super call. In onCreate it then starts the log reporter, after the SDK has already seen
 * onAppCreate.
 */
package com.fendatro;

import android.app.Application;
import android.content.Context;

import com.fendatro.logreport.LogReportUtils;

/**
 * 宿主应用的 Application（manifest android:name），在进程启动时初始化 SDK 与日志上报
 */
public class SDKApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SDK.getInstance().onAppCreate(this);
        LogReportUtils.getDefault().initLogReport(this);
    }
}
