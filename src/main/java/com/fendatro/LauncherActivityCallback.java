package com.fendatro;

import android.app.Activity;
import android.content.Intent;

/**
 * 启动 Activity 的回调，通过 SDK.setLauncherActivityCallbacks 注册
 */
public interface LauncherActivityCallback {
    void onNewIntent(Intent intent);

    void onResume(Activity activity);
}
