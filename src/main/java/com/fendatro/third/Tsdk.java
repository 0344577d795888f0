/*
 * Adapts the channel SDK to the BaseTUserPay lifecycle. getParams reads the app id that init later
 * passes to ChannelSdk. Each operation forwards to ChannelSdk and turns its result code into the
 * matching base-class success, cancel or failure call. On init or login failure the inherited
 * state field is set back to StateDefault or StateInited. A successful login passes the first two
 * result strings to getThirdLoginParam for SDK.onLoginResult. The instance is created lazily on
 * the first getInstance call.
 */
package com.fendatro.third;

import com.channel.sdk.ChannelSdk;
import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.SDKParams;
import com.fendatro.UserExtraData;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.utils.JsonUtils;

/**
 * 渠道 SDK 对接：初始化、登录（openid + token 交给 do=extLogin 验证）、注销、支付、退出、角色数据
 */
public class Tsdk extends BaseTUserPay {
    private static Tsdk instance;
    private String appId;

    public static Tsdk getInstance() {
        if (instance == null) {
            instance = new Tsdk();
        }
        return instance;
    }

    @Override
    protected void getParams(SDKParams params) {
        // A null params object leaves appId null, and init passes it on to ChannelSdk as is.
        appId = params == null ? null : params.getString("FENDATRO_GAME_ID");
    }

    @Override
    protected void init() {
        ChannelSdk.getInstance().init(SDK.getInstance().getActivity(), appId, new ChannelSdk.Callback() {
            @Override
            public void onResult(int code, String... data) {
                if (code == ChannelSdk.SUCCESS) initSucc();
                else {
                    // On init failure the state returns to StateDefault and the SDK gets code 2
                    // with the channel's first message.
                    state = SDKState.StateDefault;
                    SDK.getInstance().onResult(2, "initThird fail: " + data[0]);
                }
            }
        });
    }

    @Override
    protected void login() {
        ChannelSdk.getInstance().login(SDK.getInstance().getActivity(), new ChannelSdk.Callback() {
            @Override
            public void onResult(int code, String... data) {
                if (code == ChannelSdk.SUCCESS) {
                    // loginSucc runs before the login parameters are handed to SDK.onLoginResult.
                    loginSucc();
                    SDK.getInstance().onLoginResult(getThirdLoginParam(data[0], data[1]), true);
                } else {
                    // On failure the state drops back to StateInited and the error is only logged;
                    // SDK gets no result.
                    state = SDKState.StateInited;
                    Log.e("channel login fail: " + data[0]);
                }
            }
        });
    }

    @Override
    protected void logout() {
        ChannelSdk.getInstance().logout(new ChannelSdk.Callback() {
            @Override
            public void onResult(int code, String... data) {
                // Logout counts as successful whatever code the channel returns.
                state = SDKState.StateInited;
                logoutSucc();
            }
        });
    }

    @Override
    protected void exit() {
        ChannelSdk.getInstance().exit(SDK.getInstance().getActivity(), new ChannelSdk.Callback() {
            @Override
            public void onResult(int code, String... data) {
                // Exit, too, counts as successful whatever the code.
                exitSucc();
            }
        });
    }

    @Override
    protected void pay(PayParams params) {
        ChannelSdk.getInstance().pay(SDK.getInstance().getActivity(), params.getOrderID(), params.getPrice(), params.getProductName(), new ChannelSdk.Callback() {
            @Override
            public void onResult(int code, String... data) {
                Log.i("channel pay: " + code + " " + data[0]);
                // Any code other than SUCCESS and CANCEL counts as a failed payment.
                if (code == ChannelSdk.SUCCESS) paySucc();
                else if (code == ChannelSdk.CANCEL) payCancel();
                else payFail();
            }
        });
    }

    @Override
    protected void submitExtraData(UserExtraData data) {
        // The role data is passed to the channel in its JSON form.
        ChannelSdk.getInstance().submitRoleData(JsonUtils.toJson(data));
    }
}
