/*
 * Runs the account login screen. initView prefills the saved account and password. A login click
 * checks both fields and then, depending on the BaseInfo flags, logs in directly or only after a
 * web ticket or a code check succeeds. login sends the credentials, stores the session in BaseInfo
 * and passes the result to LoginControl; quickRegister asks the server for a new account and
 * passes it to ControlCenter. Both success paths call saveAccount before handing over, and it
 * writes under the same keys that initView reads.
 */
package com.fendatro.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.fendatro.TicketData;
import com.fendatro.sdk.ControlCenter;
import com.fendatro.sdk.LoginControl;
import com.fendatro.sdk.model.FastRegResult;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.http.PostFormBuilder;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.sdk.verify.VerificationCodeManager;
import com.fendatro.sdk.verify.VerifyAfterListern;
import com.fendatro.sdk.widget.CustomEditText;

/**
 * 账号登录框：账号密码登录、快速注册；登录成功后保存账号供自动登录使用
 */
public class LoginDialog extends BaseDialogFragment implements View.OnClickListener {
    private CustomEditText fendatro_et_account;
    private CustomEditText fendatro_et_password;
    private CheckBox fendatro_cb_savepsd;
    private CheckBox fendatro_cb_autologin;
    private View fendatro_btn_login;
    private View fendatro_tv_quick_reg;

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_login";
    }

    @Override
    public void initView(View view) {
        // Back and outside taps cannot close the login screen.
        setCancelable(false);
        fendatro_et_account = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "fendatro_et_account"));
        fendatro_et_password = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "fendatro_et_password"));
        fendatro_cb_savepsd = (CheckBox) view.findViewById(RUtils.addRInfo("id", "fendatro_cb_savepsd"));
        fendatro_cb_autologin = (CheckBox) view.findViewById(RUtils.addRInfo("id", "fendatro_cb_autologin"));
        fendatro_btn_login = view.findViewById(RUtils.addRInfo("id", "fendatro_btn_login"));
        fendatro_tv_quick_reg = view.findViewById(RUtils.addRInfo("id", "fendatro_tv_quick_reg"));
        fendatro_btn_login.setOnClickListener(this);
        fendatro_tv_quick_reg.setOnClickListener(this);
        // 上次保存的账号密码
        fendatro_et_account.setText(RUtils.getStringKeyForValue(mContext, "fendatro_account"));
        fendatro_et_password.setText(RUtils.getStringKeyForValue(mContext, "fendatro_password"));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the width the window already has and only makes the height follow the content.
        getDialog().getWindow().setLayout(getDialog().getWindow().getAttributes().width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        if (v == fendatro_tv_quick_reg) {
            quickRegister();
            return;
        }
        // Only the login button and the quick-register link use this listener, so reaching here
        // means a login.
        final String uname = fendatro_et_account.getText().toString().trim();
        final String pwd = fendatro_et_password.getText().toString().trim();
        if (TextUtils.isEmpty(uname)) {
            // An empty field shows its own hint text as the message, and nothing is sent.
            Toast.makeText(mContext, fendatro_et_account.getHint(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(mContext, fendatro_et_password.getHint(), Toast.LENGTH_SHORT).show();
            return;
        }
        // 初始化配置要求时先过验证码，与自动登录相同
        if (BaseInfo.check_login_virtual == 1 && BaseInfo.virtual_check_type == 1 && !TextUtils.isEmpty(BaseInfo.check_login_virtual_url)) {
            VerifyWebDialog verifyDialog = new VerifyWebDialog(BaseInfo.check_login_virtual_url, new VerifyWebDialog.ITicketDataResult() {
                @Override
                public void onTicketData(TicketData ticketData) {
                    login(uname, pwd, ticketData);
                }
            });
            verifyDialog.show(mContext.getFragmentManager(), "verifyDialog");
            // Not cancelable, so login runs only when the verify page returns a ticket.
            verifyDialog.setCancelable(false);
        } else if (BaseInfo.check_login_virtual == 1 && BaseInfo.virtual_check_type == 2) {
            new VerificationCodeManager(mContext, new VerifyAfterListern() {
                @Override
                public void verifySuccessfully() {
                    login(uname, pwd, null);
                }

                // A failed code check does nothing, which leaves the form open for another try.
                @Override
                public void verificationFailed() {
                }
            }).initLoad();
        } else {
            login(uname, pwd, null);
        }
    }

    private void login(final String uname, final String pwd, TicketData ticketData) {
        PostFormBuilder builder = HttpUtils.getInstance().postBASE_URL();
        // The three auth parameters are added only when a ticket came from the web check.
        if (ticketData != null) {
            builder.addParams("auth_csession_id", ticketData.getCsession_id());
            builder.addParams("auth_sig", ticketData.getSig());
            builder.addParams("auth_token", ticketData.getToken());
        }
        // type is chosen by length alone: a password of exactly 32 characters is sent as type 2,
        // and an 8-character one as type 1.
        builder.addDo("login")
                .addParams("uname", uname)
                .addParams("pwd", pwd)
                .addParams("type", pwd.length() == 32 ? "2" : "1")
                .isShowprogressDia(mContext, true, "正在登录...")
                .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onNext(LoginReturn results) {
                // A response without info counts as a failure: a toast is shown and the dialog
                // stays open.
                if (results.getInfo() == null) {
                    Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The session is stored before saveAccount and LoginControl run; this method does
                // not dismiss the dialog.
                BaseInfo.gSessionObj = results;
                saveAccount(uname, pwd);
                LoginControl.getInstance().startFloatViewService(mContext, results, pwd, fendatro_cb_savepsd.isChecked(), BaseInfo.gChannelId, true);
            }

            //防沉迷
            @Override
            protected void onErrorJavaBean(LoginReturn loginReturn) {
                AuthenticationNoticeDialogn.getInstance().openFCM(loginReturn, loginReturn.getInfo());
            }
        });
    }

    /**
     * 快速注册：服务器生成账号密码，再走注册成功后的登录
     */
    private void quickRegister() {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("reg")
                .isShowprogressDia(mContext, true, "正在注册...")
                .build().execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
            @Override
            protected void onNext(FastRegResult result) {
                // A response without info ends the registration with no message.
                if (result.getInfo() == null) return;
                // The generated account is saved under the same checkbox rules as a typed login,
                // so its password is kept only when save-password is checked.
                saveAccount(result.getInfo().getUname(), result.getInfo().getPwd());
                ControlCenter.getInstance().registerSuccess(mContext, result.getInfo().getUname(), result.getInfo().getPwd(), true, BaseInfo.gChannelId, result.getSessionid());
            }
        });
    }

    /**
     * LoginControl 自动登录读取的账号、密码和开关
     */
    private void saveAccount(String uname, String pwd) {
        SPUtils.put(mContext, "savepsd", fendatro_cb_savepsd.isChecked());
        SPUtils.put(mContext, "isautologin", fendatro_cb_autologin.isChecked());
        SPUtils.put(mContext, "fendatro_account", uname);
        // With save-password unchecked, an empty string replaces any earlier saved password.
        SPUtils.put(mContext, "fendatro_password", fendatro_cb_savepsd.isChecked() ? pwd : "");
    }
}
