/*
 * Process-wide entry point that creates an X5InitBuilder for a given activity.
 */
package com.x5.x5webview;

import android.app.Activity;

/**
 * X5 内核初始化入口
 */
public class X5Manager {
    private static X5Manager defaultInstance;

    /**
     * Created on the first call; the second check inside the lock keeps two racing first calls
     * from creating two instances.
     */
    public static X5Manager getdefault() {
        if (defaultInstance == null) {
            synchronized (X5Manager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new X5Manager();
                }
            }
        }
        return defaultInstance;
    }

    public X5InitBuilder createBuilder(Activity activity) {
        return new X5InitBuilder(activity);
    }
}
