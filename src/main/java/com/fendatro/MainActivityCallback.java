/*
 * Lists the main-activity events that a registered callback receives: the lifecycle from creation
 * to destruction, focus and configuration changes, new intents, back presses, saved state,
 * activity results and permission results.
 */
package com.fendatro;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 游戏主 Activity 生命周期回调，通过 SDK.setActivityCallback 注册
 */
public interface MainActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    /**
     * Only onCreate and the start, stop, pause, resume, restart and destroy hooks are given the
     * activity itself.
     */
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onPause(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onSaveInstanceState(Bundle outState);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onWindowFocusChanged(boolean hasFocus);
}
