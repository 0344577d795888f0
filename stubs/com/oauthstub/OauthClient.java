/*
 * Stand-in for the QQ / WeChat sign-in SDKs that OauthCheckUtil hands to (not served, not rebuilt). No QQ or WeChat
 * app is reached: a sign-in answers at once with an openid fixed for this device and type and a fresh token, and the
 * signed-in type is kept (like the real SDKs' saved token) for auto-login until logout. A type whose app id is not
 * set fails, as the real SDKs do.
 */
package com.oauthstub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class OauthClient {
    public static final int TYPE_WECHAT = 257, TYPE_QQ = 258;
    private static final String SP = "oauth_stub";
    private static String qqAppId, wxAppId;

    public interface Listener {
        void onResult(int ret, String msg, int type, String openId, String accessToken);
    }

    public static void init(String qqId, String wxId) {
        qqAppId = qqId;
        wxAppId = wxId;
    }

    public static void login(final Context context, final int type, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(type == TYPE_QQ ? qqAppId : wxAppId)) {
                    listener.onResult(-1, "未配置" + (type == TYPE_QQ ? "QQ" : "微信") + " appid", type, "", "");
                    return;
                }
                context.getSharedPreferences(SP, 0).edit().putInt("type", type).apply();
                String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "#" + type;
                listener.onResult(0, "ok", type, UUID.nameUUIDFromBytes(id.getBytes()).toString().replace("-", "").toUpperCase(),
                        UUID.randomUUID().toString().replace("-", ""));
            }
        });
    }

    /** Signs in again with the kept type; false when nobody is signed in. */
    public static boolean autoLogin(Activity activity, Listener listener) {
        int type = activity.getSharedPreferences(SP, 0).getInt("type", 0);
        if (type == 0) {
            return false;
        }
        login(activity, type, listener);
        return true;
    }

    public static void logout(Context context) {
        context.getSharedPreferences(SP, 0).edit().remove("type").apply();
    }

    /** The real SDKs take their sign-in page's result here; the stand-in opens no page, so nothing is handled. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
