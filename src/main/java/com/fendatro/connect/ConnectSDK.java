/*
 * Bridges a game to the platform SDK: it starts the SDK, forwards Activity lifecycle events, and
 * routes login, logout, pay and exit either to the official flow or to a third-party UserPlugin.
 * Startup runs as a chain: initSDK (after obtaining an OAID on Android 10+) calls init, which
 * starts an environment probe whose proxy callback encrypts the result into BaseInfo.gDes. That
 * callback then calls switchDomain, and its completion runs activation, emulator reporting and
 * OAuth setup, then either starts the third-party SDK or reports code 1. Results come back through
 * mSDKListener, which sets isInited on code 1 and relays events to the game's SDKCallBack.
 * sdkLogin refuses to run until that has happened.
 */
package com.fendatro.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.fendatro.DoMain;
import com.fendatro.OauthResp;
import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.SDKCallBack;
import com.fendatro.SDKListener;
import com.fendatro.demo.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.plugin.UserPlugin;
import com.fendatro.sdk.ControlCenter;
import com.fendatro.sdk.LoginControl;
import com.fendatro.sdk.activity.ChooseLoginTypeActivity;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialogn;
import com.fendatro.sdk.dialog.ExitDiglog;
import com.fendatro.sdk.dialog.WebViewDialog;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.model.ExtensionBean;
import com.fendatro.sdk.model.GetVerificationCodeResult;
import com.fendatro.sdk.model.LoginType;
import com.fendatro.sdk.model.NewsResult;
import com.fendatro.sdk.model.PayOrderResult;
import com.fendatro.sdk.model.ReportResult;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.ClassInvokeUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.Constants;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.IsFastClickUtils;
import com.fendatro.sdk.utils.MDIDHelper;
import com.fendatro.sdk.utils.RSAUtils;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.sdk.utils.crash.CrashUtil;
import com.fendatro.sdk.utils.oauth.OauthCheckUtil;
import com.fendatro.sdk.versionupdates.VersionUpdateManager;
import com.fendatro.sdk.widget.LoadingDialog;
import com.fendatro.sdk.worker.QueryWorker;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ConnectSDK {
    /**
     * Held for the whole process; getInstance creates it on first call and returns the same object
     * afterwards.
     */
    private static ConnectSDK mInstance;
    /**
     * Static and set only in init; the listener calls it for every relayed result, so results are
     * expected only after init has run.
     */
    private static SDKCallBack mSDKCallBack;
    /**
     * Platform values returned by the login-type request; "1" also counts as an official channel
     * id in isOffical and payActivityResult.
     */
    private final String THIRD_PLATFORM = "0";
    private final String OFFICIAL_PLATFORM = "1";
    /**
     * Stays "0" (third party) until getLoginType stores the server's platform value; sdkExit and
     * sdkLogout branch on it.
     */
    private String mLoginPlatformFlag = "0";
    /**
     * True while an order request is in flight; sdkPay refuses a second order until one of its
     * three callbacks clears it.
     */
    private boolean isGetOreder = false;
    private QueryWorker queryWorker;
    /**
     * Set only when a code-1 result reaches mSDKListener; sdkLogin toasts and returns while it is
     * false.
     */
    private boolean isInited;
    /**
     * Makes init run at most once even if the OAID callback fires more than once.
     */
    private boolean isPerformGetOaid;
    /**
     * Makes switchDomain run at most once even if the environment probe reports onComplete more
     * than once.
     */
    private boolean isPerformCheckEmulator;
    /**
     * Activity passed to init, used later for the exit dialog, the login announcement and the
     * version check.
     */
    private Activity mActivity;

    public static ConnectSDK getInstance() {
        // Lazy creation on first use, with no locking.
        if (null == mInstance) {
            mInstance = new ConnectSDK();
        }
        return mInstance;
    }

    public void extraChanged(int code,
                             String msg,
                             Bundle bundle) {
        SDK.getInstance().extraChanged(code, msg, bundle);
    }

    public QueryWorker getQueryWorker() {
        // The worker is created once and reused; startQueryWorker starts it only if it is not
        // already started.
        if (null == queryWorker) {
            queryWorker = new QueryWorker("queryworker");
        }
        return queryWorker;
    }

    /**
     * Entry point that hosts a Fragment. On Android 10 (API 29) and above, init is postponed until
     * MDIDHelper reports identifiers; on older versions init runs immediately. Only oaId is kept.
     */
    public void initSDK(Activity activity, Fragment fragment, Bundle savedInstanceState, SDKCallBack sdkCallBack) {
        // 从 Android 10 起先获取 oaid，再初始化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MDIDHelper mdidHelper = new MDIDHelper(activity, new MDIDHelper.MDIDCallBack() {
                @Override
                public void MDIDValid(String oaId, String udId, String aaId) {
                    // The helper may call back off the main thread; init shows dialogs and touches
                    // UI state, so the work is posted to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BaseInfo.gOAId = oaId;
                            // Every callback updates gOAId, but only the first one starts init.
                            if (!isPerformGetOaid) {
                                isPerformGetOaid = true;
                                init(activity, fragment, savedInstanceState, sdkCallBack);
                            }
                        }
                    });
                }
            });
            mdidHelper.start();
        } else {
            // Below Android 10, gOAId is left as it was and init runs at once.
            init(activity, fragment, savedInstanceState, sdkCallBack);
        }
    }


    /**
     * Same OAID-then-init sequence as the Fragment overload, passing a null fragment to init.
     */
    public void initSDK(Activity activity, Bundle savedInstanceState, SDKCallBack sdkCallBack) {
        // 从 Android 10 起先获取 oaid，再初始化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MDIDHelper mdidHelper = new MDIDHelper(activity, new MDIDHelper.MDIDCallBack() {
                @Override
                public void MDIDValid(String oaId, String udId, String aaId) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BaseInfo.gOAId = oaId;
                            if (!isPerformGetOaid) {
                                isPerformGetOaid = true;
                                init(activity, null, savedInstanceState, sdkCallBack);
                            }
                        }
                    });
                }
            });
            mdidHelper.start();
        } else {
            init(activity, null, savedInstanceState, sdkCallBack);
        }
    }

    /**
     * The fragment and savedInstanceState arguments are accepted but not read here. The rest of
     * startup continues asynchronously from checkEmualator.
     */
    private void init(Activity activity, Fragment fragment, Bundle savedInstanceState, SDKCallBack sdkCallBack) {
        this.mActivity = activity;
        ConnectSDK.mSDKCallBack = sdkCallBack;
        // Only shows a warning dialog; init carries on even when parameters are missing.
        paramsWarnning(activity);
        ControlCenter.getInstance().initPlatform(activity);
        SDK.getInstance().setSDKListener(mSDKListener);
        SDK.getInstance().setContext(activity);
        // Each current domain starts as the first entry of its list, before DoMain has run.
        BaseService.COMMON_DOMAIN_FACE = BaseService.getDOMAIN_FACES().get(0);
        BaseService.COMMON_DOMAIN_ADNOTIFY = BaseService.getDOMAIN_ADNOTIFYS().get(0);
        BaseService.COMMON_DOMAIN_POSTER = BaseService.getDOMAIN_POSTERS().get(0);
        BaseService.COMMON_DOMAIN_IMAGE = BaseService.getDOMAIN_IMAGES().get(0);
        BaseService.COMMON_DOMAIN_BDLOGS = BaseService.getDOMAIN_BDLOGSS().get(0);

        // Must come last: its callback leads to switchDomain, which expects the listener, context
        // and domains set above.
        checkEmualator(activity);
    }

    /**
     * Runs the environment probe through ClassInvokeUtils.env using a dynamic proxy. The context
     * must be an Activity because the callback casts it for switchDomain.
     */
    private void checkEmualator(Context context){
        try {
            ClassInvokeUtils.env(context,
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            // Of every method called on the proxy, only onComplete with a non-null
                            // argument array is handled. Each call returns null.
                            if (method != null && TextUtils.equals("onComplete", method.getName()) && args != null) {
                                try {
                                    Log.i(args[0].toString());
                                    // The first argument's text is RSA-encrypted with the default
                                    // key and URL-encoded as UTF-8; updateEmualator later sends
                                    // this value as des_data.
                                    BaseInfo.gDes = URLEncoder.encode(RSAUtils.encryptWithDefault(args[0].toString()), "utf-8");
                                    Log.i("XxBaseInfo.gDes is " + BaseInfo.gDes);
                                    // Any exception inside the callback is caught and printed, so
                                    // a failure here leaves switchDomain uncalled and startup
                                    // stops before code 1.
                                    if (!isPerformCheckEmulator) {
                                        isPerformCheckEmulator = true;
                                        switchDomain((Activity) context, BaseInfo.gDes);
                                    }

                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                            return null;
                        }
                    },
                    getClass().getClassLoader());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads FENDATRO_GAME_ID and FENDATRO_APP_KEY from manifest meta-data. An id of 0 (the value
     * when it is absent or unparsable, as used here) or an empty key triggers the blocking dialog.
     */
    private void paramsWarnning(Activity activity) {
        int appId = CommonUtils.getIntFromMateData(activity, "FENDATRO_GAME_ID");
        String appKey = CommonUtils.getStringFromMateData(activity, "FENDATRO_APP_KEY");

        if (appId == 0 || TextUtils.isEmpty(appKey)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setTitle("ERROR : 参数不全");
            builder.setMessage("appid : " + appId + "\n" +
                    "appkey : " + appKey);
            // The dialog cannot be dismissed with back or an outside tap; its only button finishes
            // the activity.
            builder.setCancelable(false);

            builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });

            builder.show();
        } else {
            // When both values are present, they are logged together with the agent and site ids.
            Log.i("\n" +
                    "appid : " + appId + "\n" +
                    "appkey : " + appKey + "\n" +
                    "agentid : " + CommonUtils.getAgentId(activity) + "\n" +
                    "siteid :" + CommonUtils.getSiteId(activity));
        }
    }



    /**
     * Returns Constants.ISPAYCALLBACK only on an official channel and only for codes 10, 11 and
     * 33; every other case gives false. onResult drops the result when this is true.
     */
    private boolean isOfficalPayCallBack(int key) {
        if (!isOffical() || (key != 10 &&
                key != 33 &&
                key != 11)) {
            return false;
        }
        // Once onResult has delivered a pay code on an official channel, this flag is true, so
        // later 10/11/33 results are dropped until something resets it (sdkPay's onErrorJavaBean
        // does).
        return Constants.ISPAYCALLBACK;
    }

    /**
     * Synchronized so two concurrent pay calls cannot both see the worker as not started and start
     * it twice.
     */
    private synchronized void startQueryWorker() {
        QueryWorker worker = getQueryWorker();
        if (!worker.isStarted()) {
            worker.start();
        }
    }

    /**
     * An empty or null channel id counts as non-official.
     */
    public boolean isOffical() {
        if (TextUtils.isEmpty(BaseInfo.gChannelId)) {
            return false;
        } else {
            // Channel ids "1" and "67" are both treated as official.
            return BaseInfo.gChannelId.equals(OFFICIAL_PLATFORM)|| BaseInfo.gChannelId.equals("67");

        }
    }

    /**
     * The local pay-result check runs first, then the SDK and the OAuth helper each see the same
     * result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        payActivityResult(requestCode, resultCode, data);
        SDK.getInstance().onActivityResult(requestCode, resultCode, data);
        OauthCheckUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        SDK.getInstance().onConfigurationChanged(newConfig);
        // Only official channels show the float view, so only they resume it after a configuration
        // change.
        if (isOffical()) {
            FloatView.getInstance().resumePop();
        }
        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        SDK.getInstance().onCreate(activity, savedInstanceState);
    }

    /**
     * The SDK and the report helper are notified before the exit check, so their teardown runs
     * before the process may end.
     */
    public void onDestroy(Activity activity) {
        SDK.getInstance().onDestroy(activity);
        LogReportUtils.getDefault().onDestroyReport(activity);
        Log.i("fendatro sdk onDestroy");
        boolean flag = CommonUtils.getBooleanFromMateData(activity, "FENDATRO_EXITDIALOG");
        if (flag) {
            // When FENDATRO_EXITDIALOG meta-data is true, the whole process is ended here, not
            // just the activity.
            System.exit(0);
        }
    }

    public void onNewIntent(Intent intent) {
        SDK.getInstance().onNewIntent(intent);
        LogReportUtils.getDefault().onNewIntentReport(intent);
    }

    public void onPause(Activity activity) {
        SDK.getInstance().onPause(activity);
        LogReportUtils.getDefault().onPauseReport(activity);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogReportUtils.getDefault().onRequestPermissionResultReport(requestCode, permissions, grantResults);
    }

    public void onRestart(Activity activity) {
        SDK.getInstance().onRestart(activity);
        LogReportUtils.getDefault().onRestartReport(activity);
    }

    public void onResume(Activity activity) {
        SDK.getInstance().onResume(activity);
        LogReportUtils.getDefault().onResumeReport(activity);
    }

    public void onSaveInstanceState(Bundle outState) {
        SDK.getInstance().onSaveInstanceState(outState);
        LogReportUtils.getDefault().onSaveInstanceStateReport(outState);
    }

    /**
     * Only forwarded to the SDK; no lifecycle report is sent here, unlike most other callbacks.
     */
    public void onStart(Activity activity) {
        SDK.getInstance().onStart(activity);

    }

    public void onStop(Activity activity) {
        SDK.getInstance().onStop(activity);
        LogReportUtils.getDefault().onStopReport(activity);
    }

    /**
     * Only forwarded to the SDK, with no report.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        SDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    /*
     * 直接在自己的程序退出里面加sdkExit();
     * */

    public void sdkExit(final Activity activity) {
        Log.i("exit");
        // isSupportExit is always false on official channels, so the first part reduces to
        // isOffical(). Example: a non-official channel whose login returned platform "0" goes to
        // UserPlugin.exit(); an official channel, or any channel whose login returned "1", takes
        // the local path.
        if (isOffical() && !isSupportExit() || !mLoginPlatformFlag.equals(THIRD_PLATFORM)) {
            Log.i("onResultExit");
            // With FENDATRO_EXITDIALOG true, the SDK's own exit dialog is shown; otherwise code 34
            // goes to the listener, which calls onExitResult(true) at once.
            boolean flag = CommonUtils.getBooleanFromMateData(activity, "FENDATRO_EXITDIALOG");
            if (flag) {
                LogReportUtils.getDefault().onReportInterval("630");
                ExitDiglog exitDiglog = new ExitDiglog();
                // Shown on the fragment manager of the activity stored in init, not the one passed
                // in.
                exitDiglog.show(mActivity.getFragmentManager(), "exitDiglog");
            } else {
                SDK.getInstance().onResult(34, "exit success");
            }
        } else {
            Log.i("isSupportExit");
            UserPlugin.getInstance().exit();
        }
    }

    /**
     * Asks the plugin about "exit" support only on non-official channels.
     */
    private boolean isSupportExit() {
        if (!isOffical()) {
            return UserPlugin.getInstance().isSupport("exit");
        } else {
            return false;
        }
    }

    public void sdkLogin(Activity activity) {

        // Login depends on the startup chain ending with code 1; an earlier call only shows a
        // toast.
        if (!isInited) {
            ToastUtils.toastShow(activity, "请等待初始化完成再登录");
            return;
        }
        // Calls within 300 ms of the previous click are ignored.
        if (IsFastClickUtils.isFastClick(300)) {
            Log.e("多次点击，返回...................");
            return;
        }
        getLoginType(activity);
    }

    /**
     * Asks the server which login flow to use, then dispatches to the official or the third-party
     * login.
     */
    private void getLoginType(Activity activity) {
        HttpUtils.getInstance().postLOGIN_URL()
                .addDo("login")
                .isShowprogressDia(activity, true, "正在初始化，请稍后")
                .build().execute(new CallBackAdapter<LoginType>(LoginType.class) {
            @Override
            protected void onNext(LoginType data) {
                // Closes the progress dialog that isShowprogressDia opened for this request.
                LoadingDialog.cancelDialogForLoading();
                // The announcement is requested with an empty username before login; onAuthResult
                // requests it again with the real name.
                startAnnouncementDia(activity, "");
                // With no info in the response, nothing besides the announcement happens and the
                // platform flag keeps its old value.
                if (data.getInfo() != null) {
                    BaseInfo.LOG = 0;
                    // Later sdkExit and sdkLogout calls use this stored value to choose their
                    // path.
                    mLoginPlatformFlag = data.getInfo().getPlatform();
                    Log.i("mLoginPlatformFlag is " + mLoginPlatformFlag);
                    // Only an exact "1" selects the official login; any other value goes to the
                    // plugin.
                    if (mLoginPlatformFlag.equals(OFFICIAL_PLATFORM)) {
                        Log.e("丸子登录platform = 1");
                        fendatroLogin(activity, OFFICIAL_PLATFORM);
                    } else {
                        Log.e("第三方登录platform = " + 0);
                        UserPlugin.getInstance().login();
                    }
                }
            }
        });
    }


    /**
     * Adds the login-type chooser fragment, tagged "logindialog", to the SDK's current activity.
     */
    private void tencentLoginNew() {
        FragmentManager fragmentManager = SDK.getInstance().getActivity().getFragmentManager();
        ChooseLoginTypeActivity chooseLoginTypeActivity = new ChooseLoginTypeActivity();
        if (!chooseLoginTypeActivity.isAdded() && !chooseLoginTypeActivity.isVisible() && !chooseLoginTypeActivity.isRemoving()) {
            // commitAllowingStateLoss lets the transaction run even after the activity has saved
            // its state, accepting that the fragment may not be restored.
            fragmentManager.beginTransaction()
                    .add(chooseLoginTypeActivity, "logindialog")
                    .commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().show(chooseLoginTypeActivity).commitAllowingStateLoss();
        }
    }

    /**
     * Tries the OAuth helper first and falls back to LoginControl only when the helper returns
     * false.
     */
    private void fendatroLogin(Activity activity, String platForm) {
        if (!OauthCheckUtil.getInstance().login(activity)) {
            LoginControl.getInstance().login(activity, platForm);
        }
    }



    /**
     * Registers OAuth callbacks during startup: a failed login retries the OAuth login, and a
     * login notification passes the response to LoginControl.thirdLogin.
     */
    private void fendatroTencentInit(Activity activity) {

        OauthCheckUtil.getInstance().init(activity, new OauthCheckUtil.OauthAPICallback() {

            @Override
            public void onLoginFail(OauthResp resp) {
                OauthCheckUtil.getInstance().login(activity);

            }

            @Override
            public void onLoginNotify(OauthResp resp) {
                Log.i(resp.toJson());
                LoginControl.getInstance().thirdLogin(activity, resp);
            }
        });
    }


    public void sdkLogout(final Activity activity) {
        Log.i("logout");
        // Official channels and the official login platform log out through the server; only a
        // third-party channel with platform "0" delegates to the plugin.
        if (isOffical() || !mLoginPlatformFlag.equals(THIRD_PLATFORM)) {
            HttpUtils.getInstance().postBASE_URL()
                    .addDo("unlogin")
                    .isShowprogressDia(activity, true, "正在注销")
                    .build().execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
                @Override
                protected void onNext(GetVerificationCodeResult data) {
                    // Code 8 makes the listener clear auto-login, remove the float view, reset the
                    // user and call onLogoutResult; the next line resets the user fields again.
                    SDK.getInstance().onResult(8, "logout success");
                    setUserInfoNull();
                }
            });
        } else {
            UserPlugin.getInstance().logout();
        }

    }

    /**
     * Needs a logged-in user, since getUser() is read for the user id and name. Calls within 400
     * ms are ignored, and a second order is refused while isGetOreder is true.
     */
    public void sdkPay(final Activity activity, final PayParams payParams) {
        if (IsFastClickUtils.isFastClick(400)) {
            Log.e("wazi", "多次点击下单，返回...................");
            return;
        }
        // The query worker is started before the order request, whether or not the order then
        // succeeds.
        startQueryWorker();
        if (!isGetOreder) {
            isGetOreder = true;
            // If getPrice returns a fractional amount, the int cast in oiM truncates it; for
            // example, 6.9 is sent as "6".
            HttpUtils.getInstance().postPay_URL()
                    .addParams("op", "get_oi")
                    .addParams("oiM", (int) payParams.getPrice() + "")
                    .addParams("uri", SDK.getInstance().getUser().getUserID())
                    .addParams("urN", SDK.getInstance().getUser().getUsername())
                    .addParams("rli", payParams.getRoleId())
                    .addParams("rlN", payParams.getRoleName())
                    .addParams("srvrN", payParams.getServerName())
                    .addParams("server_id", payParams.getServerId())
                    .addParams("ext", payParams.getExtension())
                    .addParams("prdti", payParams.getProductId())
                    .addParams("prdtN", payParams.getProductName())
                    .addParams("prdtD", payParams.getProductDesc())
                    .addParams("lyUri", BaseInfo.gChannelId)
                    .isShowprogressDia(activity, true, "正在获取订单...")
                    .build().execute(new CallBackAdapter<PayOrderResult>(PayOrderResult.class) {
                @Override
                protected void onNext(PayOrderResult data) {
                    isGetOreder = false;
                    // The server's order id, notify URL and data options are copied into payParams
                    // before ControlCenter.pay receives it.
                    payParams.setOrderID(data.getInfo().getOi());
                    payParams.setPayNotifyUrl(data.getInfo().getNtfUrl());
                    payParams.setData_options(data.getInfo().getData_options());
                    ControlCenter.getInstance().pay(activity, payParams, data);
                }

                @Override
                protected void onErrorAfterToast(int code, String message, String detail) {
                    // Clearing the flag on error allows the player to try the order again.
                    isGetOreder = false;
                }

                //防沉迷接口走这
                @Override
                protected void onErrorJavaBean(PayOrderResult orderResult) {
                    isGetOreder = false;
                    // Clearing the flag before reporting 33 lets that cancel pass
                    // isOfficalPayCallBack and reach the game; onResult then sets the flag again.
                    Constants.ISPAYCALLBACK = false;
                    SDK.getInstance().onResult(33, "pay cancel");
                    AuthenticationNoticeDialogn.getInstance().openFCM(orderResult, orderResult.getInfo());
                }
            });
        } else {
            ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");
        }

    }


    /**
     * Only non-official channels open the plugin's game center; on official channels this does
     * nothing.
     */
    public void startGameCenter() {
        Log.i("startGameCenter");
        if (!isOffical()) {
            UserPlugin.getInstance().startGameCenter(BaseInfo.gChannelId);
        }
    }

    /**
     * Receives every SDK result and relays the relevant ones to the game's callback.
     */
    private SDKListener mSDKListener = new SDKListener() {
        @Override
        public void onAuthResult(SDKUser userInfo, boolean isCallBackToCp) {
            Log.e("onAuthResult suc" +
                    ",uid : " + userInfo.getUid() +
                    "\nuname : " + userInfo.getUsername());
            // When isCallBackToCp is false, the login is only logged and the game is not told.
            if (isCallBackToCp) {
                //启动悬浮球
                if (isOffical()) {
                    // The float view starts only on official channels whose OAuth helper has
                    // finished init.
                    if (OauthCheckUtil.getInstance().isInited())
                        FloatView.getInstance().startFloatView(SDK.getInstance().getActivity());
                }
                //调登录公告
                startAnnouncementDia(mActivity, userInfo.getUsername());
                Log.e("call back to cp");
                // The game learns of the login only after the float view and the announcement
                // request have been started.
                mSDKCallBack.onLoginResult(userInfo);
            } else {
                Log.e("not call back to cp");
            }
        }

        @Override
        public void onResult(int code, String msg) {
            Log.i("code : " + code + "," + "message : " + msg);
            // Pay codes that isOfficalPayCallBack reports as already delivered stop here.
            if (isOfficalPayCallBack(code)) {
                Log.e("pay not callback,return");
                return;
            }
            switch (code) {
                // There is no break, so code 1 sets isInited and then runs the code-2 branch; both
                // codes reach onInitResult, but only 1 allows login.
                case 1:
                    isInited = true;
                case 2:
                    mSDKCallBack.onInitResult(code);
                    break;
                // Logout (code 8) turns off auto-login in preferences when a global context
                // exists, sends the reports, removes the float view, clears OAuth auto-login and
                // resets the user before telling the game.
                case 8:
                    if (BaseInfo.gContext != null) {
                        SPUtils.put(BaseInfo.gContext, "isautologin", false);
                    }
                    LogReportUtils.getDefault().onLogoutReport();
                    LogReportUtils.getDefault().onEventReport(code);
                    FloatView.getInstance().onDestroyFloatView();
                    OauthCheckUtil.getInstance().clearAutoLogin(BaseInfo.gContext);//注销并清除自动登录
                    setUserInfoNull();
                    mSDKCallBack.onLogoutResult(code);
                    break;
                case 34:
                    try {
                        LogReportUtils.getDefault().onExitResult();
                        mSDKCallBack.onExitResult(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("退出异常");
                    }
                    break;
                // Cancel (33), success (10) and fail (11) all set ISPAYCALLBACK, so on official
                // channels later pay codes are dropped by the check above.
                case 33:
                case 10:
                case 11:
                    Constants.ISPAYCALLBACK = true;
                    mSDKCallBack.onPayResult(code);
                    return;
                case 36:
                    // Code 36 sends the message together with the channel id to the game's
                    // extension callback.
                    mSDKCallBack.onExtension(new ExtensionBean(BaseInfo.gChannelId, msg));
                    break;
                // Code 37 is passed to the game through onLogoutResult with 37 as its argument.
                case 37:
                    mSDKCallBack.onLogoutResult(37);
                    break;
                default:/****第三方可能也会回调onResult****/
                    break;
            }

        }
    };

    /**
     * The same user object is kept with its fields blanked, so getUser() stays non-null after
     * logout and sdkPay would send empty id and name.
     */
    private void setUserInfoNull() {
        if (SDK.getInstance().getUser() != null) {
            SDK.getInstance().getUser().setUsername("");
            SDK.getInstance().getUser().setUserID("");
            SDK.getInstance().getUser().setBindPhone(0);
            SDK.getInstance().getUser().setSessionid("");
            SDK.getInstance().getUser().setToken("");
            SDK.getInstance().getUser().setFcm(0);
        }
    }

    /**
     * Requests the announcement for this device and username; a web dialog appears only when the
     * server returns show == 1.
     */
    private void startAnnouncementDia(Activity activity, String username) {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("news")
                .addParams("device_id", CommonUtils.getDeviceParams(activity))
                .addParams("uname", username)
                .build().execute(new CallBackAdapter<NewsResult>(NewsResult.class) {
            @Override
            protected void onNext(NewsResult data) {
                if (data.getInfo() != null && data.getInfo().getShow() == 1) {
                    WebViewDialog webViewDialog = new WebViewDialog();
                    // BaseInfo.gContext must be an Activity here because it is cast to one; the
                    // announcement URL is passed as the dialog's tag.
                    webViewDialog.show(((Activity) BaseInfo.gContext).getFragmentManager(), data.getInfo().getUrl());
                } else {
                    Log.e("after login no news");
                }
            }
        });
    }

    /**
     * The back button only sends report "650"; the exit button sends "660", removes the float view
     * and finishes the activity.
     */
    private void showExitDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle("确认退出游戏？");
        builder.setMessage("点击确认退出或者返回游戏");
        builder.setCancelable(true);
        builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                LogReportUtils.getDefault().onReportInterval("650");
            }
        });
        builder.setNeutralButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                LogReportUtils.getDefault().onReportInterval("660");
                FloatView.getInstance().onDestroyFloatView();
                activity.finish();

            }
        });
        builder.show();
    }

    /**
     * Converts an external pay Activity's result into SDK pay codes. It runs only while
     * Constants.TWPAYDIALOGSHOWING is set, on channel "1" or "68", and with a non-null Intent.
     */
    private void payActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("requestCode : " + requestCode);
        Log.e("resultCode : " + resultCode);
        if (!Constants.TWPAYDIALOGSHOWING) {
            return;
        }
        if (!BaseInfo.gChannelId.equals(OFFICIAL_PLATFORM) &&
                !BaseInfo.gChannelId.equals("68")) {
            return;
        }

        if (data == null) {
            Log.i("data == null");
            return;
        }
        String respCode = "";
        String msg = "";
        int code = 33;
        // The "resultCode" extra is read first, and the "pay_result" extra is used only when it is
        // empty.
        respCode = data.getStringExtra("resultCode");
        Log.i("requestCode : " + requestCode);
        Log.i("resultCode : " + resultCode);
        Log.i("respCode : " + respCode);
        if ((TextUtils.isEmpty(respCode))) {
            respCode = data.getStringExtra("pay_result");
        }

        // The match ignores case: "SUCCESS" gives code 10. An empty result, any case of "cancel",
        // or exactly "NOTPAY" gives 33; any case of "fail" gives 11.
        if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
            // 支付成功
            msg = "支付成功";
            SDK.getInstance().onResult(10, "pay success");
            code = 10;
        } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("cancel")
                || TextUtils.isEmpty(respCode) || respCode.equals("NOTPAY")) {
            msg = "支付取消";
            SDK.getInstance().onResult(33, "pay cancel");
            code = 33;
        } else if ((!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("fail"))) {
            msg = "支付失败";
            SDK.getInstance().onResult(11, "pay fail");
            code = 11;
        } else {
            // Any other text gives code 10033 with an empty message and no SDK result; only the
            // event below is posted.
            code = 10033;
        }
        // Every Intent that gets past the checks above posts one event, carrying the code and
        // message chosen above.
        EventBus.getDefault().post(new PayResultEvent(code, msg));
    }


    /**
     * After DoMain finishes, the same startup steps run whether or not isSuc is true; desData is
     * not read here.
     */
    public void switchDomain(final Activity activity,String desData) {
        DoMain.getInstance().doMain(activity, new DoMain.IDomainCallback() {
            @Override
            public void onFinish(boolean isSuc) {
                // The emulator report and the activation both need gDes, which the probe set
                // before calling here.
                updateEmualator(activity);
                activateGame(activity);
                fendatroTencentInit(activity);
                CrashUtil.getInstance().report();
                CrashUtil.getInstance().setOaid(BaseInfo.gOAId);
                LogReportUtils.getDefault().onCreateReport(activity);

                // A third-party channel is initialized by the plugin, which reports back through
                // onResult; an official channel reports code 1 directly, which sets isInited.
                if (!isOffical()) {
                    // 三方渠道包走这里，由第三方初始化后回调onResult
                    Log.i("mLoginPlatformFlag is third");
                    SDK.getInstance().initThird(activity);
                } else {
                    Log.i("mLoginPlatformFlag is fendatro");
                    // 官方正常走这里
                    SDK.getInstance().onResult(1, "init success");
                }
                // The version check uses the activity stored in init, not the one passed in.
                VersionUpdateManager.getDefault().checkVersion(mActivity);
            }
        });
    }

    /**
     * Sends the encrypted probe result once per install; a "SIMULATOR" preference value, written
     * only on success, stops later sends, so a failed request is tried again on the next startup.
     */
    private void updateEmualator(Context context ) {
        // Nothing is sent when the probe produced no gDes.
        if (TextUtils.isEmpty(BaseInfo.gDes)) {
            return;
        }
        String simulator = SPUtils.get(context, "SIMULATOR", "") + "";
        if (!simulator.equals("SIMULATOR")) {
            // The sign is the MD5 of "fendatro#" plus the app id plus the time in seconds; for app
            // id 1001 at time 1234, it hashes "fendatro#10011234".
            String signAppKey = "fendatro#" + BaseInfo.gAppId;
            long time = System.currentTimeMillis() / 1000;
            String signDesStr = signAppKey + time;
            String sign = MD5.getMD5String(signDesStr);
            HttpUtils.getInstance().postEMULATOR_URL()
                    .addParams("time", time + "")
                    .addParams("des_data", BaseInfo.gDes)
                    .addParams("sign", sign)
                    .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
                @Override
                protected void onNext(BaseData data) {
                    SPUtils.put(context, "SIMULATOR", "SIMULATOR");
                }
            });
        }
    }

    /**
     * Sends a one-time activation request with the root status; the "jihuo" preference is set only
     * when the server returns success == 1, so it is sent again on each startup until then.
     */
    private void activateGame(Activity activity) {
        Log.e("jh");
        boolean isjihuo = (boolean) SPUtils.get(activity, "jihuo", false);
        if (!isjihuo) {
            String desData = "";
            JSONObject obj = new JSONObject();
            try {
                // The root flag becomes {"root":"1"} or {"root":"0"}, then RSA-encrypted and
                // URL-encoded; if either step throws, desData stays empty and the request is still
                // sent.
                obj.put("root", ClassInvokeUtils.getIsRoot() ? "1" : "0");
                String encrypt = RSAUtils.encryptWithDefault(obj.toString());
                desData = URLEncoder.encode(encrypt, "utf-8");
                Log.i("desData is " + ClassInvokeUtils.getIsRoot());
            } catch (Exception e) {
                e.printStackTrace();
            }
            long time = System.currentTimeMillis() / 1000;
            // Here the sign is the MD5 of the app id, the time in seconds and a fixed suffix, in
            // that order; updateEmualator uses a different scheme.
            String sign = MD5.getMD5String(BaseInfo.gAppId + time + "YOUR_SIGN_KEY");
            HttpUtils.getInstance().postJH_URL()
                    .addParams("ref", "")
                    .addParams("referer", "")
                    .addParams("uid", CommonUtils.getAgentId(BaseInfo.gContext))
                    .addParams("gid", BaseInfo.gAppId)
                    .addParams("aid", "")
                    .addParams("sid", CommonUtils.getSiteId(BaseInfo.gContext))
                    .addParams("type", "")
                    .addParams("step", "3")
                    .addParams("rand", "")
                    .addParams("cplaceid", "")
                    .addParams("time", time + "")
                    .addParams("sign", sign)
                    .addParams("platform", BaseInfo.gChannelId)
                    .addParams("des_data", desData)
                    .build().execute(new CallBackAdapter<ReportResult>(ReportResult.class) {
                @Override
                protected void onNext(ReportResult data) {
                    // Any other answer only logs; the flag stays unset.
                    if (data.getInfo() != null && data.getInfo().getSuccess() == 1) {
                        Log.e("jh suc");
                        SPUtils.put(activity, "jihuo", true);
                    } else {
                        Log.e("jh already");
                    }
                }
            });
            // Report "9" is sent as soon as the request is queued, without waiting for its answer;
            // "10" below is sent when the activation is already stored.
            LogReportUtils.getDefault().onReportRightNow("9");
        } else {
            LogReportUtils.getDefault().onReportRightNow("10");
        }

    }

}
