/*
 * A singleton that starts QQ or WeChat sign-in through OauthClient and forwards each result to one
 * OauthAPICallback. init stores the callback and the application context and sets up OauthClient
 * with app ids from BaseInfo, and login does nothing before that. login first tries autoLogin and
 * otherwise shows a chooser dialog. Both paths report through the same listener.
 */
package com.fendatro.sdk.utils.oauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.fendatro.OauthResp;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.oauthstub.OauthClient;

/**
 * 腾讯包（FENDATRO_ISTENCENT）的 QQ / 微信授权登录
 */
public class OauthCheckUtil {
    private static OauthCheckUtil instance;
    private OauthAPICallback callback;
    private boolean inited;
    private Context context;

    public interface OauthAPICallback {
        void onLoginFail(OauthResp resp);

        void onLoginNotify(OauthResp resp);
    }

    /**
     * ret 0 means success; any other code shows msg as a toast and reports failure, and init must
     * have set callback before a result arrives.
     */
    private final OauthClient.Listener listener = new OauthClient.Listener() {
        @Override
        public void onResult(int ret, String msg, int type, String openId, String accessToken) {
            OauthResp resp = new OauthResp(ret, msg, type, openId, accessToken);
            if (ret == 0) {
                callback.onLoginNotify(resp);
            } else {
                ToastUtils.toastShow(context, msg);
                callback.onLoginFail(resp);
            }
        }
    };

    public static synchronized OauthCheckUtil getInstance() {
        if (instance == null) {
            instance = new OauthCheckUtil();
        }
        return instance;
    }

    public void init(Activity activity, OauthAPICallback callback) {
        this.callback = callback;
        this.context = activity.getApplicationContext();
        OauthClient.init(BaseInfo.gQQAppId, BaseInfo.gWXAppId);
        // Set last, so login stays off if OauthClient.init throws.
        inited = true;
    }

    public boolean isInited() {
        return inited;
    }

    /** 非腾讯包返回 false，由调用方走账号登录；有授权记录时直接登录，否则选择 QQ / 微信 */
    public boolean login(final Activity activity) {
        // Returns false without touching OauthClient when init has not run or the manifest flag is
        // off.
        if (!inited || !CommonUtils.getBooleanFromMateData(activity, "FENDATRO_ISTENCENT")) {
            return false;
        }
        // A false result from autoLogin brings up the chooser.
        if (!OauthClient.autoLogin(activity, listener)) {
            // The dialog cannot be cancelled, so the user has to pick one option.
            new AlertDialog.Builder(activity).setTitle("选择登录方式").setCancelable(false)
                    .setItems(new String[]{"QQ登录", "微信登录"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the item index: 0 is QQ and 1 is WeChat.
                            OauthClient.login(activity, which == 0 ? OauthClient.TYPE_QQ : OauthClient.TYPE_WECHAT, listener);
                        }
                    }).show();
        }
        // true means the OAuth path has taken over, even though no result has arrived yet.
        return true;
    }

    /** 注销时清除授权记录，下次需重新选择 */
    public void clearAutoLogin(Context context) {
        // A null context is ignored.
        if (context != null) {
            OauthClient.logout(context);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        OauthClient.onActivityResult(requestCode, resultCode, data);
    }
}
