/*
 * Account page dialog. It shows the current user's name and their binding and real-name state, and
 * it routes every click through one listener. The binding and real-name rows open their own
 * dialogs, whose success callbacks redraw the labels through refresh. The pay-record row opens a
 * separate fragment. Logout posts do=unlogin and, on success, reports result 8, turns off
 * auto-login and notifies the LogOutListern. Every path reads SDK.getInstance().getUser() without
 * a null check, so the dialog depends on a logged-in user.
 */
package com.fendatro.sdk.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatro.SDK;
import com.fendatro.sdk.dialog.callback.LogOutListern;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.model.FcmData;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;

/**
 * 账号页：绑定手机、实名认证、充值记录、注销账号
 */
public class AccountDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView fendatro_tv_bind_phone, fendatro_tv_realname;
    private View fendatro_iv_close_dia, fendatro_tv_pay_record, fendatro_btn_logout;
    private LogOutListern logOutListern;

    public void setLogOutListern(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_account";
    }

    @Override
    public void initView(View view) {
        // Resources are looked up by name through RUtils, so the ids must exist in the host app's
        // layout under these exact names.
        TextView name = view.findViewById(RUtils.addRInfo("id", "fendatro_tv_account_name"));
        name.setText("账号：" + SDK.getInstance().getUser().getUsername());
        fendatro_tv_bind_phone = view.findViewById(RUtils.addRInfo("id", "fendatro_tv_bind_phone"));
        fendatro_tv_realname = view.findViewById(RUtils.addRInfo("id", "fendatro_tv_realname"));
        fendatro_tv_pay_record = view.findViewById(RUtils.addRInfo("id", "fendatro_tv_pay_record"));
        fendatro_btn_logout = view.findViewById(RUtils.addRInfo("id", "fendatro_btn_logout"));
        fendatro_iv_close_dia = view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        // All five views share this listener, and onClick tells them apart by object identity.
        for (View v : new View[]{fendatro_tv_bind_phone, fendatro_tv_realname, fendatro_tv_pay_record, fendatro_btn_logout, fendatro_iv_close_dia}) {
            v.setOnClickListener(this);
        }
        refresh();
    }

    private void refresh() {
        SDKUser user = SDK.getInstance().getUser();
        // Only the value 1 counts as bound or verified; any other value shows as not done.
        fendatro_tv_bind_phone.setText(user.getBindPhone() == 1 ? "绑定手机（已绑定）" : "绑定手机（未绑定）");
        fendatro_tv_realname.setText(user.getFcm() == 1 ? "实名认证（已认证）" : "实名认证（未认证）");
    }

    @Override
    public void onClick(View v) {
        final SDKUser user = SDK.getInstance().getUser();
        if (v == fendatro_iv_close_dia) {
            dismiss();
        } else if (v == fendatro_tv_bind_phone) {
            // An account that is already bound gets a toast instead of the dialog.
            if (user.getBindPhone() == 1) {
                Toast.makeText(mContext, "已绑定手机", Toast.LENGTH_SHORT).show();
                return;
            }
            BindingPhoneDialog dialog = new BindingPhoneDialog();
            dialog.setBindPhoneListener(new BindingPhoneDialog.BindPhoneListener() {
                @Override
                public void onSuccess() {
                    // Redraws only while this dialog is still attached; the user flag was already
                    // set by the bind dialog itself.
                    if (isAdded()) refresh();
                }

                @Override
                public void onFail() {
                }
            });
            dialog.show(getFragmentManager(), "bindingPhoneDialog");
        } else if (v == fendatro_tv_realname) {
            if (user.getFcm() == 1) {
                Toast.makeText(mContext, "已实名认证", Toast.LENGTH_SHORT).show();
                return;
            }
            AuthenticationDialog dialog = AuthenticationDialog.getInstance();
            dialog.setArguments(null); // the shared form keeps a forced notice's arguments otherwise
            dialog.setAuthenticationListener(new AuthenticationDialog.AuthenticationListener() {
                @Override
                public void onSuccess(FcmData.FcmDataInfo fcmInfo) {
                    // The user is marked verified even if this page has since closed, so the next
                    // refresh shows it as verified.
                    user.setFcm(1);
                    if (isAdded()) refresh();
                }

                @Override
                public void onFail() {
                }
            });
            dialog.show(getFragmentManager(), "authenticationDialog");
        } else if (v == fendatro_tv_pay_record) {
            new PayRecordFrgment().show(getFragmentManager(), "payRecordFrgment");
        } else if (v == fendatro_btn_logout) {
            // A progress dialog shows while the request runs. Only onNext is overridden here, so
            // nothing in this class runs when the request fails.
            HttpUtils.getInstance().postBASE_URL().addDo("unlogin")
                    .isShowprogressDia(mContext, true, "正在注销").build()
                    .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                        @Override
                        protected void onNext(BaseData data) {
                            // Result 8 is reported to the SDK before auto-login is turned off and
                            // the listener is told.
                            SDK.getInstance().onResult(8, "logout success");
                            SPUtils.put(mContext, "isautologin", false);
                            if (logOutListern != null) logOutListern.logOut();
                            // Allowing state loss lets the dismiss succeed when the response
                            // arrives after the activity has saved its state.
                            dismissAllowingStateLoss();
                        }
                    });
        }
    }

    /**
     * The width is fixed at 300 dp converted to pixels. This is done in onStart, after super,
     * because the dialog window exists by then.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 按内容高度显示
        getDialog().getWindow().setLayout(RUtils.dip2px(mContext, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
