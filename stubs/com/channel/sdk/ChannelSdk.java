// Stand-in for a channel's (third-party store's) client SDK that a channel build links: sign-in, billing, exit and
// role data. Sign-in answers a per-install openid and a fresh token; billing never charges: every order answers CANCEL
// (unpaid). Answers arrive later on the main thread, as from a real SDK.
package com.channel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ChannelSdk {
    public static final int SUCCESS = 0, CANCEL = 1, FAIL = 2;
    /** Role data handed in by submitRoleData, for a run to read. */
    public static final List<String> roleData = Collections.synchronizedList(new ArrayList<>());
    private static ChannelSdk instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String appId, token;

    public interface Callback {
        /** data: login gives {openId, token}; others give a message */
        void onResult(int code, String... data);
    }

    public static synchronized ChannelSdk getInstance() {
        if (instance == null) instance = new ChannelSdk();
        return instance;
    }

    public void init(Activity activity, String appId, Callback cb) {
        this.appId = appId;
        post(cb, TextUtils.isEmpty(appId) ? FAIL : SUCCESS, TextUtils.isEmpty(appId) ? "no appId" : "init ok");
    }

    public void login(Activity activity, Callback cb) {
        if (appId == null) { post(cb, FAIL, "not inited"); return; }
        SharedPreferences sp = activity.getSharedPreferences("channel_sdk", Context.MODE_PRIVATE);
        String openId = sp.getString("openid", null);
        if (openId == null) sp.edit().putString("openid", openId = UUID.randomUUID().toString().replace("-", "")).apply();
        token = UUID.randomUUID().toString().replace("-", "");
        post(cb, SUCCESS, openId, token);
    }

    public void logout(Callback cb) {
        token = null;
        post(cb, SUCCESS, "logout ok");
    }

    public void pay(Activity activity, String orderId, float price, String productName, Callback cb) {
        post(cb, token == null ? FAIL : CANCEL, "order " + orderId + " unpaid");
    }

    public void exit(Activity activity, Callback cb) {
        post(cb, SUCCESS, "exit");
    }

    public void submitRoleData(String json) {
        roleData.add(json);
    }

    private void post(Callback cb, int code, String... data) {
        main.post(() -> cb.onResult(code, data));
    }
}
