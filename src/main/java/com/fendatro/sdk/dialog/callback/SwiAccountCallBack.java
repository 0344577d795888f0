/*
 * Implementers supply both no-argument actions; neither method passes or returns data.
 */
package com.fendatro.sdk.dialog.callback;

/**
 * 自动登录提示条：切换账号 / 等待结束后登录
 */
public interface SwiAccountCallBack {
    void swiAccount();

    void timeOutLogin();
}
