/*
 * Posts runnables to the main thread after a delay through one Handler bound to the main looper,
 * whichever thread calls startTimer.
 */
package com.x5.x5webview;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程延时执行
 */
public class TimerUtil {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void startTimer(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }
}
