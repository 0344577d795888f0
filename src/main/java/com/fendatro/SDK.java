/*
 * Acts as the process-wide singleton that links the game to the login, payment and reporting
 * plugins. The application calls onAppAttachBaseContext and onAppCreate to load configuration and
 * store the Application. The host activities forward their lifecycle events, which are fanned out
 * to the registered MainActivityCallback and LauncherActivityCallback lists. loginResult and
 * onLoginResult turn a server login reply into an SDKUser, store it as shared state and push it to
 * the optional onThirdSDKAuthResultListener and to every registered SDKListener. The error dialog
 * in showMsg uses the Activity given to setContext, so setContext must run before errors can be
 * shown that way.
 */
package com.fendatro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bun.miitmdid.core.JLibrary;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.plugin.PayPlugin;
import com.fendatro.plugin.UserPlugin;
import com.fendatro.sdk.callbackadapter.ExtraChangedCallBackAdapter;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialogn;
import com.fendatro.sdk.dialog.CommomDialog;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.login.RegisterConstant;
import com.fendatro.sdk.model.ExtLoginResult;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.FileManagerUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.widget.LoadingDialog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class SDK {

    /**
     * Created lazily by getInstance on its first call; all the state below lives in this one
     * object.
     */
    private static SDK instance;
    /**
     * Set by setContext and returned by getActivity; showMsg needs it for the fragment manager and
     * its toasts.
     */
    private Activity context;
    public Application application;

    /**
     * Stays null until a login succeeds; loginResult builds a new user, while onLoginResult takes
     * the one from the server reply.
     */
    private SDKUser user = null;

    /**
     * Counts successful extLogin replies in onNext; it only decides whether an extra log line is
     * written.
     */
    private int authTime = 0;


    /**
     * Null until onAppAttachBaseContext loads it through PluginFactory.
     */
    public SDKParams developInfo;

    private List<SDKListener> listeners;
    private List<MainActivityCallback> activityCallbacks;

    private Handler mainThreadHandler;

    private List<LauncherActivityCallback> launcherActivityCallbacks;// LauncherActivity的启动回调
    private ExtraChangedCallBackAdapter extraChangedCallBackAdapter;// 扩充字段变化的回调

    private Bundle metaData;

    /**
     * There is only one slot, so a later setOnAuthResultListener call replaces the earlier
     * listener; while it is null, onError falls back to a toast and the error dialog.
     */
    private onThirdSDKAuthResultListener onAuthResult;

    public interface onThirdSDKAuthResultListener {

        void onAuthResult(boolean isSucc, int ret, String msg, ExtLoginResult info);


    }

    public void setOnAuthResultListener(onThirdSDKAuthResultListener listener) {
        this.onAuthResult = listener;
    }


    private SDK() {
        // 存放监听器的集合
        listeners = new ArrayList<>();
        // MainActivity 生命周期的回调
        activityCallbacks = new ArrayList<MainActivityCallback>(1);
        launcherActivityCallbacks = new ArrayList<>(1);
        // Bound to the main looper, so runOnMainThread can post from any thread even before an
        // Activity is set.
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    public static SDK getInstance() {
        if (instance == null) {
            instance = new SDK();
        }
        return instance;
    }

    /**
     * Forwards to the adapter given to setExtraChangedCallBack; without one, the change is dropped
     * silently.
     */
    public void extraChanged(int code, String msg, Bundle bundle) {
        if (extraChangedCallBackAdapter != null) {
            extraChangedCallBackAdapter.onExtraChanged(code, msg, bundle);
        }
    }

    public Activity getActivity() {
        return this.context;
    }

    /**
     * @return <b>Android.app.Application</b>
     */
    public Application getApplication() {
        return this.application;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    /**
     * @return system param after init.
     */
    public SDKParams getSDKParams() {
        return developInfo;
    }

    // 返回用户实体类对象，注意可能为 null，例如在登录游戏登录成功之前为 null
    public SDKUser getUser() {
        return user;
    }


    // 初始化第三方sdk
    public void initThird(Activity activity) {

            // Both plugins share one try block, so if the user plugin's init throws, the pay
            // plugin is not initialised and the failure is only printed.
            try {

                UserPlugin.getInstance().init();
                PayPlugin.getInstance().init();

            } catch (Exception e) {
                e.printStackTrace();
            }

    }


    /**
     * 登陆接口请求成功时回调该方法
     * @param lr 登陆返回实体类
     */
    public void loginResult(LoginReturn lr){
        // 用户实体对象
        SDKUser user = new SDKUser();
        // 用户ID
        user.setUserID(lr.getInfo().getUid());
        // 用户名
        user.setUsername(lr.getInfo().getUname());
        //防沉迷、实名认证
        user.setFcm(lr.getInfo().getFcm());
        user.setBindPhone(lr.getInfo().getBindPhone());
        // 玩家的唯一token
        user.setToken(lr.getSessionid()); // token   其实就是 登录接口返回的 sessionId
        // 玩家的唯一token
        user.setSessionid(lr.getSessionid());

        // 赋值
        this.user = user;
        // The user is stored before the notice dialog and the reports run, so getUser already
        // returns it while they work.
        AuthenticationNoticeDialogn.getInstance().openFCM(lr,lr.getInfo());

        // Three reports go out in order: login, next-day retention, then registration, which takes
        // the user name and the registration way held in RegisterConstant.
        LogReportUtils.getDefault().onLoginReport(lr);//登录上报
        LogReportUtils.getDefault().onRetainReport(context);//次留上报
        LogReportUtils.getDefault().onRegisterSuccReport(context,lr.getInfo().getUname(), RegisterConstant.register_way);//注册上报


        // 通知所有监听器登录结果
        for (SDKListener listener : listeners) {
            // Listeners always get true here, unlike onLoginResult, which passes isCallBackToCp as
            // the flag.
            listener.onAuthResult(user, true);
        }

    }

    /**
     * This and the other lifecycle methods below forward the host activity's event to each
     * registered MainActivityCallback in registration order; with none registered they do nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onAppAttachBaseContext(final Application app, final Context context) {
        // Both the params and the manifest meta-data are read from the base context; getSDKParams
        // and getMetaData return null until this runs.
        this.developInfo = PluginFactory.getInstance().getSDKParams(context);
        this.metaData = PluginFactory.getInstance().getMetaData(context);
    }

    public void onAppCreate(Application app) {
        this.application = app;
        try {
            // JLibrary is initialised only on Android Q (API 29) and later; any exception is
            // printed and app start carries on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                JLibrary.InitEntry(app);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onCreate(activity, savedInstanceState);
            }
        }
    }

    public void onDestroy(Activity activity) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onDestroy(activity);
            }
        }
    }


    public void onLauncherCreate(Activity activity) {
        try {
            // The launcher class is found by name at run time and built through its Activity
            // constructor, and the new object is not kept; if the class is absent or the
            // constructor throws, the error is printed and launch continues.
            Class<?> tLauncherActivityClass = Class.forName("com.fendatro.third.TLauncherActivity");
            Constructor<?> constructor = tLauncherActivityClass.getDeclaredConstructor(Activity.class);
            constructor.newInstance(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLauncherNewIntent(Intent intent) {
        // Launcher events go to the separate list filled by setLauncherActivityCallbacks, not to
        // the main activity callbacks.
        if (launcherActivityCallbacks != null) {
            for (LauncherActivityCallback callback : launcherActivityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    public void onLauncherResume(Activity activity) {
        if (launcherActivityCallbacks != null) {
            for (LauncherActivityCallback callback : launcherActivityCallbacks) {
                callback.onResume(activity);
            }
        }
    }

    /**
     * 平台登录接口：账号登录接口
     *
     * @param extension     登录扩展信息
     * @param isCallBackToCp 是否回调给游戏
     */
    public void onLoginResult(String extension, final boolean isCallBackToCp) {

        // Posts the extension to the extLogin action with a progress message taken from a string
        // resource looked up by name; the reply is parsed into ExtLoginResult.
        HttpUtils.getInstance().postBASE_URL().addDo("extLogin")
                .addParams("extension",extension).isShowprogressDia(getActivity(),isCallBackToCp,
                        BaseInfo.gContext.getString(RUtils.addRInfo("string", "fendatro_serverentering"))).build().execute(new Callback<ExtLoginResult>(ExtLoginResult.class) {
            @Override
            protected void onError(int ret, String msg, String requestId) {
                // The loading dialog is dismissed first on both the error and the success path.
                LoadingDialog.cancelDialogForLoading();
                Log.e("接口请求错误onError：" + msg);
                // With a listener set, the failure goes only to it; otherwise the user sees a long
                // toast and then the blocking error dialog.
                if (onAuthResult != null) {
                    onAuthResult.onAuthResult(false, ret, msg, null);
                } else {
                    // Example: msg "timeout" with requestId "r1" becomes "timeout\nrequestId :
                    // r1".
                    if (!TextUtils.isEmpty(requestId)) {
                        msg = msg + "\nrequestId : " + requestId;
                    }
                    // The toast uses the Application, so it is skipped when onAppCreate has not
                    // run yet.
                    if (getInstance().getApplication() != null) {
                        Toast.makeText(getInstance().getApplication(), msg, Toast.LENGTH_LONG).show();
                    }

                    showMsg(ret, msg);

                }
            }

            @Override
            public void onErrorData(int code, String msg, String requestId, String data) {
            }

            @Override
            protected void onNext(ExtLoginResult extLoginResult) {
                LoadingDialog.cancelDialogForLoading();
                if (authTime >= 1) {
                    Log.i("test auth");
                }
                authTime++;
                // A reply without an info block is reported as a failure, with the server's ret
                // but a fixed message.
                if (extLoginResult.getInfo() != null) {
                    // The server's user replaces any stored one before any listener is told.
                    user = extLoginResult.getInfo();
                    if (onAuthResult != null) {
                        onAuthResult.onAuthResult(true, extLoginResult.getRet(), extLoginResult.getMsg(), extLoginResult);
                    } else {
                        Log.i( "onAuthResult listener is null");
                    }
                    // 通知所有监听器登录结果
                    for (SDKListener listener : listeners) {
                        Log.i( "onAuthResult now");
                        // Each SDKListener gets isCallBackToCp as its flag, so passing false still
                        // delivers the user, only flagged false.
                        listener.onAuthResult(extLoginResult.getInfo(), isCallBackToCp);
                    }
                } else {
                    Log.e( "extLoginBean.getInfo is null");
                    if (onAuthResult != null) {
                        onAuthResult.onAuthResult(false, extLoginResult.getRet(), "接口请求错误,extLoginBean.getInfo() is null", null);
                    } else {
                        Log.e( "接口请求错误,onAuthResult listener is null");
                    }
                }
            }

        } );


    }

    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    public void onPause(Activity activity) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onPause(activity);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void onRestart(Activity activity) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onRestart(activity);
            }
        }
    }

    public void onResult(int code, String msg) {

        // 遍历所有实现这个回调接口的类
        for (SDKListener listener : listeners) {
            // Forwards a plain code and message to every SDKListener in registration order.
            listener.onResult(code, msg);
        }
    }

    public void onResume(Activity activity) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onResume(activity);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(outState);
            }
        }
    }

    public void onStart(Activity activity) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onStart(activity);
            }
        }
    }

    public void onStop(Activity activity) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onStop(activity);
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onWindowFocusChanged(hasFocus);
            }
        }
    }

    public void runOnMainThread(Activity activity, Runnable runnable) {
        // The handler is set in the constructor, so posting to it is the normal path; the Activity
        // fallbacks apply only when it is missing.
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (context != null) {
            context.runOnUiThread(runnable);
        } else if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * App主页面的回调，需要在  MainActivity 的生命周期里面进行方法调用
     */
    public void setActivityCallback(MainActivityCallback callback) {
        // Null and duplicates are ignored, so registering the same callback twice still delivers
        // each event once.
        if (!activityCallbacks.contains(callback) && callback != null) {
            activityCallbacks.add(callback);
        }
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public void setExtraChangedCallBack(ExtraChangedCallBackAdapter extraChangedCallBackAdapter) {
        this.extraChangedCallBackAdapter = extraChangedCallBackAdapter;
    }

    public void setLauncherActivityCallbacks(LauncherActivityCallback callback) {
        // Same rule as the main callbacks: null and repeats are not added.
        if (!launcherActivityCallbacks.contains(callback) && callback != null) {
            launcherActivityCallbacks.add(callback);
        }
    }

    /**
     * 添加 SDK 回调监听
     */
    public void setSDKListener(SDKListener listener) {
        // Null and repeated listeners are skipped, so each listener hears each login result once.
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    public void showMsg(int ret, String msg) {

        // Builds a one-button dialog that cannot be cancelled, with the ret appended to the body,
        // e.g. msg "bad sign" and ret 3 give "bad sign\nret : 3"; it is shown through context's
        // fragment manager, so context must be set.
        CommomDialog.getDefault().setTitle("数据错误").setContent(msg + "\nret : " + ret).
                setShowOneBtn(true).
                setDiaCancelable(false)
                .setClickTitleListern(new View.OnClickListener() {
                    // Per-listener state: the time of the last counted click and how many clicks
                    // the current run has.
                    public long startClickTime = 0;
                    int clickCount = 0;

                    // 快速连续点击标题：第 4 次提示，第 6 次删除本地广告位和渠道位
                    @Override
                    public void onClick(View v) {
                        long nextClickTime = System.currentTimeMillis();
                        if (startClickTime <= 0) {
                            startClickTime = System.currentTimeMillis();
                            clickCount++;
                        } else if (nextClickTime - startClickTime < 600) {
                            startClickTime = System.currentTimeMillis();
                            clickCount++;
                            Log.e("aaaaa",clickCount+"");
                            if (clickCount == 6) {
                                // Deletes the stored agent id and site id, tells the user, then
                                // closes the dialog.
                                FileManagerUtils.delLocalAgentId(context);
                                FileManagerUtils.delLocalSiteId(context);
                                Toast.makeText(context, "您已删除本地广告位和渠道位", Toast.LENGTH_SHORT).show();
                                CommomDialog.getDefault().dismiss();
                            }else if (clickCount == 4){
                                Toast.makeText(context, "您即将删除本地广告位和渠道位", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            startClickTime = 0;
                            clickCount = 0;
                        }

                    }
                }).show(context.getFragmentManager(), "onAuthResult");
    }

}
