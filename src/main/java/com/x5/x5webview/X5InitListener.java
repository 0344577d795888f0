/*
 * Callbacks for the start, outcomes and core installation during X5 initialisation.
 */
package com.x5.x5webview;

/**
 * X5 初始化结果回调
 */
public interface X5InitListener {
    void onInitFail();

    void onX5CoreInstalled();

    void onInitStart();

    void onInitSuccess();
}
