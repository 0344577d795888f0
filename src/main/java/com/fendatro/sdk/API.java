/*
 * Gives a game one entry point for SDK setup, login, payment, player reports and Activity
 * lifecycle events, through a lazily created singleton. Most methods pass the call straight on to
 * the ConnectSDK, ControlCenter or SDK singletons. The methods with logic of their own share state
 * through BaseInfo statics, such as the float-view flag, the app id and the channel that
 * initPlatform in ControlCenter fills. reportUserInfo checks the data type, then sends a signed
 * form post that retries on error, and also hands the data to LogReportUtils.
 */
package com.fendatro.sdk;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.SDKCallBack;
import com.fendatro.UserExtraData;
import com.fendatro.connect.ConnectSDK;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.plugin.UserPlugin;
import com.fendatro.sdk.dialog.AuthenticationDialog;
import com.fendatro.sdk.dialog.BindingPhoneDialog;
import com.fendatro.sdk.dialog.UserCenterDialog;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.ReportResult;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.http.PostFormBuilder;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class API {

    /**
     * Values accepted by setScreenOrientation; ControlCenter maps each one to an Android sensor
     * orientation and treats any other int like AUTO.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;// 竖屏
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;// 横屏
    public static final int SCREEN_ORIENTATION_AUTO = 2;// 自动旋转
    /**
     * Retry count for reportFendatro. It is shared by every report sent through the singleton and
     * reset to 0 on any reply or after the last retry.
     */
    private int cnt = 0;
    /**
     * Created on first use by getInstance; the private constructor keeps other code from making
     * more instances.
     */
    private static API mInstance;

    private API() {
    }

    public static API getInstance() {
        if (mInstance == null) {
            mInstance = new API();
        }
        return mInstance;
    }

    /**
     * Clears the shared flag as well as hiding the view, so the flag and the view agree;
     * setFloatViewVisible below changes only the flag and leaves the view as it is.
     */
    public void hideFloatView() {
        BaseInfo.isShowFloatView=false;
        FloatView.getInstance().hideFloatView();
    }

    public void setFloatViewVisible(boolean isShowFloatView) {
        BaseInfo.isShowFloatView=isShowFloatView;
    }


    /**
     * Falls back to login when there is no user, or when the user lacks an id or a session id;
     * only a user with both sees the user-center dialog.
     */
    public void accountCenter(Activity activity) {
        Log.i("unity accountCenter");
        if (SDK.getInstance().getUser() == null) {
            getInstance().login(activity);
        } else if (TextUtils.isEmpty(SDK.getInstance().getUser().getUserID()) || TextUtils.isEmpty(SDK.getInstance().getUser().getSessionid())) {
            getInstance().login(activity);
        } else {
            new UserCenterDialog().show(activity.getFragmentManager(), "userCenterDialog");
        }
    }

    public void bindPhone(Activity activity, BindingPhoneDialog.BindPhoneListener bindPhoneListener) {
        ControlCenter.getInstance().bindPhone(activity, bindPhoneListener);
    }

    public void authentication(Activity activity, AuthenticationDialog.AuthenticationListener authenticationListener) {
        ControlCenter.getInstance().authentication(activity, authenticationListener);
    }

    public String getUid() {
        return ControlCenter.getInstance().getUserID();
    }


    public void initSDK(Activity activity, Fragment fragment, Bundle params, SDKCallBack initLisenter) {
        ConnectSDK.getInstance().initSDK(activity, fragment, params, initLisenter);
    }

    /**
     * sdk初始化，必须
     *
     * @param activity
     * @param params
     * @param initLisenter
     */
    public void initSDK(Activity activity, Bundle params, SDKCallBack initLisenter) {
        Log.i("test initSDK !!!");
        ConnectSDK.getInstance().initSDK(activity, params, initLisenter);
    }

    /**
     * Returns silently when CommonUtils reports no network, so no login starts and no error is
     * passed back to the caller.
     */
    public void login(Activity activity) {
        Log.i("test login !!!");
        if (!CommonUtils.isNetWorkAvailable(activity)) {
            return;
        }
        ConnectSDK.getInstance().sdkLogin(activity);
    }

    public void logout(Activity activity) {
        ConnectSDK.getInstance().sdkLogout(activity);
    }

    public void setScreenOrientation(int orientation) {
        ControlCenter.getInstance().setScreenOrientation(orientation);
    }

    public void extraChanged(int type, String data, Bundle extras) {
        ConnectSDK.getInstance().extraChanged(type, data, extras);
    }

    public String getChannel() {
        return BaseInfo.gChannelId;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!TextUtils.isEmpty(BaseInfo.gQQAppId) && !TextUtils.isEmpty(BaseInfo.gWXAppId)) {
            CommonUtils.getBooleanFromMateData(BaseInfo.gContext, "FENDATRO_ISTENCENT");
        }
        ConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onStart(Activity activity) {
        ConnectSDK.getInstance().onStart(activity);
    }

    public void onRestart(Activity activity) {
        ConnectSDK.getInstance().onRestart(activity);
    }

    public void onNewIntent(Intent intent) {
        ConnectSDK.getInstance().onNewIntent(intent);
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onLauncherCreate(Activity act) {
        Log.e("onLauncherCreate");
        SDK.getInstance().onLauncherCreate(act);
    }

    public void onLauncherResume(Activity act) {
        SDK.getInstance().onLauncherResume(act);
    }

    public void onLauncherNewIntent(Intent intent) {
        Log.e("onLauncherCreate");
        SDK.getInstance().onLauncherNewIntent(intent);
    }

    /**
     * The float view's popup resumes only for a logged-in user, before ConnectSDK gets the resume.
     */
    public void onResume(Activity activity) {
        if (SDK.getInstance().getUser() != null)
            FloatView.getInstance().resumePop();
        ConnectSDK.getInstance().onResume(activity);
    }

    public void isFitNotch(boolean isFitNotch) {
    }

    /**
     * Dismisses the float view on every pause, whether or not a user is logged in.
     */
    public void onPause(Activity activity) {
        FloatView.getInstance().ondismiss();
        ConnectSDK.getInstance().onPause(activity);
    }

    public void onSaveInstanceState(Bundle outState) {
        ConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onStop(Activity activity) {
        ConnectSDK.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        ConnectSDK.getInstance().onDestroy(activity);
    }

    public void exit(Activity activity) {
        ConnectSDK.getInstance().sdkExit(activity);
    }


    public void onConfigurationChanged(Configuration newConfig) {
        ConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }


    public void onWindowFocusChanged(boolean hasFocus) {
        ConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    public void pay(Activity activity, PayParams payParams) {
        ConnectSDK.getInstance().sdkPay(activity, payParams);
    }

    public void showFloatView() {
        BaseInfo.isShowFloatView=true;
        FloatView.getInstance().showFloatView();
    }


    /**
     * Non-official builds pass the data to the user plugin before the type check, so the plugin
     * gets even rejected types. Only types 1 to 6 reach the server report and LogReportUtils; a
     * type of 0 or 7 shows a toast and stops there.
     */
    public void reportUserInfo(Activity activity, final UserExtraData extraData) {
        if (!ConnectSDK.getInstance().isOffical())
            UserPlugin.getInstance().submitExtraData(extraData);
        if (extraData.getDataType() > 6 || extraData.getDataType() < 1) {
            ToastUtils.toastShow(activity, "error datatype:" + extraData.getDataType() + "!上报数据datatype不能大于5也不能小于0");
        } else {
            reportFendatro(extraData);
            LogReportUtils.getDefault().submitExtendData(activity, extraData);
        }
    }

    /**
     * Builds the signed report form and posts it. On an error it calls itself again with the same
     * data, so one report can be sent up to six times before it is dropped.
     */
    private void reportFendatro(final UserExtraData extraData) {
        PostFormBuilder postFormBuilder = HttpUtils.getInstance().postREPORT_URL();
        // The extra parameters must parse as a JSON object: a valid string is serialized again, an
        // invalid one is sent as an empty value, and an empty one leaves the field out.
        if (!TextUtils.isEmpty(extraData.getAdditionalParameters())) {
            try {
                JSONObject jsonObject = new JSONObject(extraData.getAdditionalParameters());
                postFormBuilder.addParams("additional_parameters", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                postFormBuilder.addParams("additional_parameters", "");
            }
        }


        // Seconds since the epoch; the same value goes into the time field and into the MD5
        // signature of app id, time and the fixed key, so the two fields match.
        long time = System.currentTimeMillis() / 1000;
        postFormBuilder.addParams("time", time + "");
        postFormBuilder.addParams("sign", MD5.getMD5String(BaseInfo.gAppId + time + "YOUR_REPORT_SIGN_KEY"));
        // A logged-out user is sent as nologin for both userid and uname; numeric fields become
        // strings by concatenation with an empty string.
        postFormBuilder.addParams("appid", BaseInfo.gAppId)
                .addParams("userid", SDK.getInstance().getUser() == null ? "nologin" : SDK.getInstance().getUser().getUserID())//
                .addParams("dataType", extraData.getDataType() + "")//
                .addParams("event_type", extraData.getEvent_type())//
                .addParams("serverID", extraData.getServerID())//
                .addParams("serverName", extraData.getServerName())//
                .addParams("roleID", extraData.getRoleID())//
                .addParams("roleName", extraData.getRoleName())//
                .addParams("roleLevel", extraData.getRoleLevel())//
                .addParams("moneyNum", extraData.getMoneyNum())//
                .addParams("role_create_time", extraData.getRoleCreateTime() + "")//
                .addParams("fight", extraData.getPower() + "")//
                .addParams("role_career", extraData.getOccupationName())//
                .addParams("role_sex", extraData.getSex())//
                .addParams("vip_level", extraData.getVip() + "")//
                .addParams("uname", SDK.getInstance().getUser() == null ? "nologin" : SDK.getInstance().getUser().getUsername() + "")
                .build()
                .execute(new Callback<ReportResult>(ReportResult.class) {
                    @Override
                    protected void onError(int errorcode, String msg, String phpsessid) {
                        // cnt is checked before the increment, so values 0 to 4 trigger a resend.
                        // After five failed resends the sixth error resets cnt to 0 and gives up.
                        if (cnt < 5) {
                            cnt++;
                            reportFendatro(extraData);
                        } else {
                            cnt = 0;
                        }
                    }

                    @Override
                    protected void onNext(ReportResult status) {
                        // Any reply resets the counter, even one whose info is missing or not
                        // marked a success; success is only logged.
                        cnt = 0;
                        if (status.getInfo() != null)
                            if (status.getInfo().getSuccess() == 1) {
                                Log.i("report suc : " + extraData.getDataType());
                            }
                    }

                });
    }
}
