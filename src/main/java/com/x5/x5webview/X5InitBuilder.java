/*
 * Holds the activity for X5Init, which build() constructs from this builder; each call to build()
 * creates a new X5Init.
 */
package com.x5.x5webview;

import android.app.Activity;

/**
 * 构建 X5Init
 */
public class X5InitBuilder {
    Activity mActivity;

    public X5InitBuilder(Activity activity) {
        this.mActivity = activity;
    }

    public X5Init build() {
        return new X5Init(this);
    }
}
