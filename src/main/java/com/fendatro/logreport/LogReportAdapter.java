/*
 * Gives every reporting hook an empty body, so a subclass overrides only the events it tracks and
 * every other call does nothing. The hooks cover setup and configuration, the activity lifecycle,
 * login, logout and registration, ordering and payment, role data, and keyed events sent at once
 * or at intervals.
 */
package com.fendatro.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fendatro.PayParams;
import com.fendatro.UserExtraData;
import com.fendatro.sdk.model.LoginReturn;

import java.util.Map;
import java.util.Objects;

/**
 * 上报SDK适配器基类, 子类只覆盖需要的事件
 */
public abstract class LogReportAdapter {
    public void initLogReport(Context context) {}

    public void setData(Map<String, Object> data) {}

    public void setDataCallback(IReportObserver observer) {}

    public void setDataObeject(Object details) {}

    public void retSetUrl() {}

    public void onCreateReport(Context context) {}

    public void onConfigurationChangedReport(Configuration newConfig) {}

    public void onDestroyReport(Activity activity) {}

    /**
     * There are two overloads. The Objects version is chosen only for an argument whose static
     * type is java.util.Objects; anything else lands in this Object version.
     */
    public void onEventReport(Object bean) {}

    public void onEventReport(Objects objects) {}

    public void onExitResult() {}

    public void onNewIntentReport(Intent intent) {}

    public void onPauseReport(Activity activity) {}

    public void onRequestPermissionResultReport(int requestCode, String[] permissions, int[] grantResults) {}

    public void onRestartReport(Activity activity) {}

    public void onResumeReport(Activity activity) {}

    public void onRetainReport(Context context) {}

    public void onSaveInstanceStateReport(Bundle outState) {}

    public void onStopReport(Activity activity) {}

    public void onGetOrderReport(PayParams params) {}

    public void onLoginReport(LoginReturn data) {}

    public void onLogoutReport() {}

    public void onPayReport(PayParams params, String orderInfo, boolean isMoneyPayType) {}

    public void onPayEmulatedReport(PayParams params, String orderInfo, boolean isMoneyPayType) {}

    /**
     * gameinfo is an empty array when no extra strings are passed.
     */
    public void onRegisterErrorReport(int type, String error, String... gameinfo) {}

    public void onRegisterReport(Activity activity, String... flag) {}

    /**
     * onReportInterval and onReportRightNow each take a key plus any number of values; the base
     * class ignores both.
     */
    public void onReportInterval(String key, Object... values) {}

    public void onReportRightNow(String key, Object... values) {}

    public void submitExtendData(Activity activity, UserExtraData data) {}
}
