/*
 * Runs the SDK's login flows and the steps after a login succeeds. login either starts an
 * automatic login from stored credentials or shows the login dialog; the automatic path may first
 * pass web or slide verification before it posts to the login endpoint, and thirdLogin posts a
 * signature built from an openId. The account-and-password paths that succeed (autoLogin, and
 * startAutoLogin when isInput is true) end in startFloatViewService, which reports the result
 * through SDK.loginResult, fetches post-login config, closes the dialog, may save the account, and
 * shows the float view and a welcome toast. The flows share state through static BaseInfo fields
 * (session object, context, channel id, verification switches) and SPUtils preferences.
 */
package com.fendatro.sdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatro.OauthResp;
import com.fendatro.SDK;
import com.fendatro.TicketData;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialogn;
import com.fendatro.sdk.dialog.LoginDialog;
import com.fendatro.sdk.dialog.RegisterQuickDialog;
import com.fendatro.sdk.dialog.VerifyWebDialog;
import com.fendatro.sdk.dialog.callback.SwiAccountCallBack;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.LoginIntConfig;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.model.ThirdLogin;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.http.PostFormBuilder;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.popwindows.SwiAccountLoadingPop;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.sdk.verify.VerificationCodeManager;
import com.fendatro.sdk.verify.VerifyAfterListern;
import com.fendatro.sdk.widget.LoadingDialog;

/***
 * 功能描述:登录处理流程
 */
public class LoginControl {
    /**
     * Shared instance, created lazily by getInstance with no locking.
     */
    private static LoginControl mLoginControl;

    private LoginControl() {

    }

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static LoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new LoginControl();
        }
        return mLoginControl;
    }

    /**
     * 如果开启了自动登录且sdcard里有保存的账号，走自动登录，否则显示登录框
     *
     * @param activity
     * @param channelId
     */
    public void login(final Activity activity, final String channelId) {
        // Any float view is removed before a new login starts; startFloatViewService starts it
        // again after success.
        FloatView.getInstance().onDestroyFloatView();

        // Both branches below need a live activity for the fragment manager or popup, so a null or
        // finishing activity ends the call with only a log line.
        if (activity == null || activity.isFinishing()) {
            Log.i("activity is null or isFinishing");
            return;
        }

        // Automatic login needs all of these: the isautologin preference is true (default false),
        // the stored account and password values are non-empty, and the account is found in the SD
        // card store. If any one fails, the login dialog is shown instead.
        if (((boolean) SPUtils.get(activity, "isautologin", false))
                && !TextUtils.isEmpty(RUtils.getStringKeyForValue(activity, "fendatro_account")) && !TextUtils.isEmpty(RUtils.getStringKeyForValue(activity, "fendatro_password"))
                && LoginInfoUtils.isHaveAccountFormSDCard(RUtils.getStringKeyForValue(activity, "fendatro_account"))) {
            initAutoLogin(activity, channelId);
        } else {
            FragmentManager mFragmentManager = activity.getFragmentManager();
            // An existing dialog with the tag "logindialog" is reused so repeated calls do not
            // stack dialogs; startFloatViewService looks up the same tag to dismiss it.
            DialogFragment loginDialog = (DialogFragment) mFragmentManager.findFragmentByTag("logindialog");
            if (loginDialog == null) {
                loginDialog = new LoginDialog();
            }
            if (loginDialog != null) {
                // The dialog is added only if it is not already added, visible or being removed.
                if (!loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving()) {
                    // On API 24 and above, commitNowAllowingStateLoss applies the add at once.
                    // Older versions commit and then call executePendingTransactions to get the
                    // same immediate effect, so a second call finds the tag. The AllowingStateLoss
                    // variants let the commit go through even after the activity state is saved.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mFragmentManager.beginTransaction().add(loginDialog, "logindialog").commitNowAllowingStateLoss();
                    } else {
                        mFragmentManager.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
                        mFragmentManager.executePendingTransactions();
                    }
                }
            }
        }
    }

    /**
     * 自动登录流程
     *
     * @param activity
     * @param channelId
     */
    private void initAutoLogin(final Activity activity, final String channelId) {
        // The loading popup drives automatic login through two callbacks. swiAccount abandons it
        // and falls back to manual login. timeOutLogin reads the stored credentials and logs in,
        // with verification first if it is required.
        SwiAccountLoadingPop loadingPop = new SwiAccountLoadingPop(activity);
        loadingPop.setswiAccountCallBack(new SwiAccountCallBack() {
            @Override
            public void swiAccount() {
                FloatView.getInstance().onDestroyFloatView();
                // Turning isautologin off makes the call to login below show the dialog, because
                // the first condition of the auto-login check is now false. When the
                // FENDATRO_ISTENCENT metadata flag is true, no dialog is opened here.
                SPUtils.put(activity, "isautologin", false);
                if (!CommonUtils.getBooleanFromMateData(activity, "FENDATRO_ISTENCENT")) {
                    login(activity, channelId);
                }
            }

            @Override
            public void timeOutLogin() {

                String uname = RUtils.getStringKeyForValue(activity, "fendatro_account");
                String psd = RUtils.getStringKeyForValue(activity, "fendatro_password");
                int type = 1;
                // A 32-character stored password is sent as type 2 and any other length as type 1,
                // which is the same rule as in startAutoLogin. For example, "abc123" gives type 1.
                if (psd.length() == 32) {
                    type = 2;
                }
                //网页验证
                if (BaseInfo.check_login_virtual == 1 && BaseInfo.virtual_check_type == 1 && !TextUtils.isEmpty(BaseInfo.check_login_virtual_url)) {
                    // type is reassigned above, so it is copied into an effectively final local
                    // that the anonymous callback can capture.
                    int finalType = type;
                    VerifyWebDialog verifyDialog = new VerifyWebDialog(BaseInfo.check_login_virtual_url, new VerifyWebDialog.ITicketDataResult() {
                        @Override
                        public void onTicketData(TicketData ticketData) {
                            autoLogin(activity, uname, psd, finalType, ticketData.getCsession_id(), ticketData.getSig(), ticketData.getToken());
                        }
                    });
                    verifyDialog.show(activity.getFragmentManager(), "verifyDialog");
                    // The verification dialog cannot be cancelled, so the user cannot close it
                    // without completing it.
                    verifyDialog.setCancelable(false);
                }
                //滑动验证
                else if (BaseInfo.check_login_virtual == 1 && BaseInfo.virtual_check_type == 2) {
                    int finalType1 = type;
                    new VerificationCodeManager(activity, new VerifyAfterListern() {
                        @Override
                        public void verifySuccessfully() {
                            autoLogin(activity, uname, psd, finalType1);
                        }

                        @Override
                        public void verificationFailed() {

                        }
                    }).initLoad();
                } else if (BaseInfo.check_login_virtual == 0) {
                    // When no verification is required, the stored credentials are posted
                    // directly.
                    autoLogin(activity, uname, psd, type);
                }
            }
        });
        loadingPop.setOutsideTouchable(false);
        loadingPop.showPop();
    }


    /**
     * 第三方登录
     *
     * @param context
     */
    public void thirdLogin(final Context context, OauthResp oauthResp) {
        // The server gets openId, loginType and loginSign. loginSign is the MD5 of the MD5 of
        // openId plus loginType, joined with a fixed suffix. On success the ThirdLogin becomes the
        // session and is reported to the SDK, but startFloatViewService is not called.
        final String openId = oauthResp.getOpenId();
        String loginType = "";
        // A login type of 258 maps to "qq"; every other value maps to "wechat".
        if (oauthResp.getLoginType() == 258) {
            loginType = "qq";
        } else {
            loginType = "wechat";
        }
        String psd = MD5.getMD5String(openId + loginType);
        String loginSign = MD5.getMD5String(psd + "LOGIN_SIGN_SALT");
        HttpUtils.getInstance().postTHIRD_LOGIN_URL()
                .addParams("openId", openId)
                .addParams("loginType", loginType)
                .addParams("loginSign", loginSign)
                .build().execute(new CallBackAdapter<ThirdLogin>(ThirdLogin.class) {
            @Override
            protected void onNext(ThirdLogin thirdLogin) {
                BaseInfo.gSessionObj = thirdLogin;
                SDK.getInstance().loginResult(thirdLogin);
            }
        });

    }


    /**
     * 自动登陆
     *
     * @param context
     * @param uname
     * @param pwd
     * @param isInput
     * @param channelId
     * @param auth_phpSess_id
     */
    public void startAutoLogin(final Context context, final String uname, final String pwd, final boolean isInput, final String channelId, final String auth_phpSess_id) {
        // A null pwd throws at length() inside this try, so the exception is printed and no
        // request is sent.
        try {
            //判断登陆类型
            int type = 1;
            if (pwd.length() == 32) {
                type = 2;
            }

            // Unlike autoLogin, this request also sends phpsessid and never sends the auth_*
            // verification fields.
            HttpUtils.getInstance().postBASE_URL()
                    .addDo("login")
                    .addParams("uname", uname)
                    .addParams("pwd", pwd)
                    .addParams("phpsessid", auth_phpSess_id)
                    .addParams("type", "" + type)
                    .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onNext(LoginReturn results) {
                    // A response with a non-null info counts as success. A null info shows the
                    // failure toast and leaves the session unchanged.
                    if (results.getInfo() != null) {
                        BaseInfo.gSessionObj = results;
                        // Only input logins continue: the quick-register dialog is shown and the
                        // flow finishes through startFloatViewService with isFromLogin false.
                        // BaseInfo.gContext must be an Activity here, or the casts throw. When
                        // isInput is false, the session is stored and nothing else happens.
                        if (isInput) {
                            RegisterQuickDialog.startDialog(((Activity) BaseInfo.gContext), results.getInfo().getUname(), pwd);
                            startFloatViewService(((Activity) BaseInfo.gContext), results, pwd, (boolean) SPUtils.get(BaseInfo.gContext, "savepsd", true), channelId, false);

                        }


                    } else {
                        ToastUtils.toastShow(context, "登录失败");

                    }
                }

                @Override
                protected void onErrorAfterToast(int code, String msg, String data) {
                    // On an error response, the loading dialog is cancelled so it does not stay on
                    // screen.
                    LoadingDialog.cancelDialogForLoading();

                }

                //防沉迷
                @Override
                protected void onErrorJavaBean(LoginReturn loginReturn) {
                    //这里是处理防沉迷弹框逻辑
                    AuthenticationNoticeDialogn.getInstance().openFCM(loginReturn, loginReturn.getInfo());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 登陆后，升级初始化接口初始化的一些内部数据
     */
    private void getInitConfig(Activity activity, String uname) {
        // Posts the loginInitConfig action for the user; on success the internal IMEI list is
        // replaced.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("loginInitConfig")
                .addParams("uname", uname)
                .build()
                .execute(new CallBackAdapter<LoginIntConfig>(LoginIntConfig.class) {
                    @Override
                    protected void onNext(LoginIntConfig config) {
                        addInternalImei(config);
                    }
                });
    }

    //用服务器返回的内部imei列表替换本地列表
    private void addInternalImei(LoginIntConfig loginIntConfig) {
        // The old entries are cleared before the server list is added, so the list ends up equal
        // to the server's, duplicates included.
        if (BaseInfo.internal_imei.size() > 0) {
            BaseInfo.internal_imei.clear();
        }
        BaseInfo.internal_imei.addAll(loginIntConfig.getData().getInternal_imeis());
    }

    //登录成功后的处理
    public void startFloatViewService(final Activity activity, LoginReturn results, String psd, boolean issavepwd, String channelId, boolean isFromLogin) {
        // Requires results.getInfo() to be non-null, which both callers check first. The config
        // request is sent first, but its result is applied only when its callback runs.
        getInitConfig(activity, results.getInfo().getUname());
        //通知用户登录成功
        SDK.getInstance().loginResult(results);
        LoadingDialog.cancelDialogForLoading();
        //关闭登录框
        DialogFragment loginDialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("logindialog");
        if (loginDialog != null) {
            // Dismisses the login dialog added by login under the same tag, if it is present.
            loginDialog.dismiss();
        }
        //保存账号到sdcard
        if (!TextUtils.isEmpty(results.getInfo().getUname()) && !TextUtils.isEmpty(psd)) {
            Log.e("no write ac");
            // The account is written to the SD card only for channel ids "1" and "68"; "5", for
            // example, skips it. channelId must not be null because equals is called on it.
            if (channelId.equals("1") || channelId.equals("68")) {
                LoginInfoUtils.addLoginInfoToSDCard(activity, results.getInfo().getUname(), psd, issavepwd);
            }
        }
        FloatView.getInstance().startFloatView(activity);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // The layout and id are looked up by name through RUtils to build a custom toast at the
        // top, reading "亲爱的<uname>,欢迎回来".
        View inflate = layoutInflater.inflate(RUtils.addRInfo("layout", "fendatro_dialog_swiaccountloading"), null);
        TextView mTextView = inflate.findViewById(RUtils.addRInfo("id", "fendatro_tv_loading_text"));
        mTextView.setText("亲爱的" + results.getInfo().getUname() + ",欢迎回来");
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(inflate);
        toast.show();
        Log.e("results.getYs_wz_0001().getLogin() : " + (results.getInfo().getYs_wz_0001() == null ? "null" : results.getInfo().getYs_wz_0001().getLogin()));
        if (results.getInfo().getYs_wz_0001() != null) {
            results.getInfo().getYs_wz_0001().getLogin();
        }
    }

    /**
     * 自动登录方法
     *
     * @param activity
     * @param uname
     * @param pwd
     * @param loginType
     */
    private void autoLogin(final Activity activity, final String uname, final String pwd, final int loginType) {
        // Delegates with null ticket fields, so the request carries no auth_* parameters.
        autoLogin(activity, uname, pwd, loginType, null, null, null);
    }

    private void autoLogin(final Activity activity, final String uname, final String pwd, final int loginType, String csession_id, String sig, String token) {
        PostFormBuilder builder = HttpUtils.getInstance().postBASE_URL();
        // The verification ticket is sent only when all three fields are non-empty; a partial
        // ticket is dropped completely.
        if (!TextUtils.isEmpty(csession_id) && !TextUtils.isEmpty(sig) && !TextUtils.isEmpty(token)) {
            builder.addParams("auth_csession_id", csession_id);
            builder.addParams("auth_sig", sig);
            builder.addParams("auth_token", token);
        }
        builder.addDo("login")
                .addParams("uname", uname)
                .addParams("pwd", pwd)
                .addParams("type", "" + loginType)
                .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onNext(LoginReturn results) {
                if (results.getInfo() != null) {
                    BaseInfo.gSessionObj = results;
                    // Success always saves with issavepwd true and uses the global channel id,
                    // with isFromLogin true.
                    LoginControl.getInstance().startFloatViewService(activity, results, pwd, true, BaseInfo.gChannelId, true);
                } else {
                    //登录失败
                    ToastUtils.toastShow(activity, "登录失败");

                }
            }

            @Override
            protected void onErrorAfterToast(int code, String msg, String data) {
                // On an error response, the loading dialog is cancelled so it does not stay on
                // screen.
                LoadingDialog.cancelDialogForLoading();
            }

            //防沉迷
            @Override
            protected void onErrorJavaBean(LoginReturn loginReturn) {
                //这里是处理防沉迷弹框逻辑
                AuthenticationNoticeDialogn.getInstance().openFCM(loginReturn, loginReturn.getInfo());
            }
        });
    }
}
