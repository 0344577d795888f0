/*
 * Phone-binding dialog driven by three clicks: close, get code and bind. Both network actions
 * validate the phone field first, and bind also needs the code field. A successful code request
 * locks the get-code button for a 60-second countdown. A successful bind marks both the SDK user
 * and the session copy as bound. isDone ties the bind response to onDismiss, so a successful bind
 * is not followed by onFail.
 */
package com.fendatro.sdk.dialog;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.fendatro.SDK;
import com.fendatro.sdk.model.BindPhoneResult;
import com.fendatro.sdk.model.GetVerificationCodeResult;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.widget.CustomEditText;

/**
 * 绑定手机：手机号 -> 获取短信验证码(do=bind_phone_code) -> 验证码 -> 绑定(do=bind_phone)。
 * 绑定成功回调onSuccess，未绑定就关闭回调onFail。
 */
public class BindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * onSuccess comes after the user is marked bound. onFail comes from onDismiss when the dialog
     * closes without a successful bind.
     */
    public interface BindPhoneListener {
        void onSuccess();

        void onFail();
    }

    private BindPhoneListener bindPhoneListener;
    private CustomEditText fendatro_et_phone, fendatro_et_code;
    private Button fendatro_btn_get_code, fendatro_btn_bind;
    private View fendatro_iv_close_dia;
    /**
     * Kept so that onDismiss can cancel it; otherwise the ticks would keep writing to the button
     * after the dialog closes.
     */
    private CountDownTimer countDownTimer;
    /** 已回调过结果（绑定成功或已报onFail） */
    private boolean isDone;

    public void setBindPhoneListener(BindPhoneListener bindPhoneListener) {
        this.bindPhoneListener = bindPhoneListener;
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_binding_phone";
    }

    @Override
    public void initView(View view) {
        fendatro_et_phone = view.findViewById(RUtils.addRInfo("id", "fendatro_et_phone"));
        fendatro_et_code = view.findViewById(RUtils.addRInfo("id", "fendatro_et_code"));
        fendatro_btn_get_code = view.findViewById(RUtils.addRInfo("id", "fendatro_btn_get_code"));
        fendatro_btn_bind = view.findViewById(RUtils.addRInfo("id", "fendatro_btn_bind"));
        fendatro_iv_close_dia = view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_btn_get_code.setOnClickListener(this);
        fendatro_btn_bind.setOnClickListener(this);
        fendatro_iv_close_dia.setOnClickListener(this);
    }

    /**
     * 空输入框以其提示语作toast，返回null
     */
    private String input(CustomEditText et) {
        // trim means a field of only spaces also counts as empty.
        String s = et.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            // The field's hint is the toast message, so each hint doubles as its own missing-input
            // prompt.
            Toast.makeText(mContext, et.getHint(), Toast.LENGTH_SHORT).show();
            return null;
        }
        return s;
    }

    @Override
    public void onClick(View v) {
        if (v == fendatro_iv_close_dia) {
            dismiss();
            return;
        }
        // The phone is checked before either request, so pressing bind with no phone shows the
        // phone hint before the code field is read.
        final String phone = input(fendatro_et_phone);
        if (phone == null) return;
        // The username comes from the current SDK user, which must be logged in.
        String uname = SDK.getInstance().getUser().getUsername();
        if (v == fendatro_btn_get_code) {
            HttpUtils.getInstance().postBASE_URL().addDo("bind_phone_code")
                    .addParams("uname", uname).addParams("phone", phone)
                    .isShowprogressDia(mContext, true, "正在发送验证码").build()
                    .execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
                        @Override
                        protected void onNext(GetVerificationCodeResult data) {
                            Toast.makeText(mContext, "验证码已发送", Toast.LENGTH_SHORT).show();
                            // The countdown starts only on success, so a failed send leaves the
                            // button enabled for another try.
                            startCountDown();
                        }
                    });
        } else if (v == fendatro_btn_bind) {
            String code = input(fendatro_et_code);
            if (code == null) return;
            HttpUtils.getInstance().postBASE_URL().addDo("bind_phone")
                    .addParams("uname", uname).addParams("phone", phone).addParams("code", code)
                    .isShowprogressDia(mContext, true, "正在绑定").build()
                    .execute(new CallBackAdapter<BindPhoneResult>(BindPhoneResult.class) {
                        @Override
                        protected void onNext(BindPhoneResult data) {
                            // Set before dismissAllowingStateLoss, so the onDismiss it triggers
                            // does not also report onFail.
                            isDone = true;
                            SDK.getInstance().getUser().setBindPhone(1);
                            // The session copy is updated only when it exists, so a later read
                            // through it also sees the phone as bound.
                            if (BaseInfo.gSessionObj != null) BaseInfo.gSessionObj.getInfo().setBindPhone(1);
                            Toast.makeText(mContext, "绑定成功", Toast.LENGTH_SHORT).show();
                            if (bindPhoneListener != null) bindPhoneListener.onSuccess();
                            dismissAllowingStateLoss();
                        }
                    });
        }
    }

    /**
     * 60秒内不能再次获取验证码
     */
    private void startCountDown() {
        fendatro_btn_get_code.setEnabled(false);
        // Runs 60 000 ms with 1 s ticks. Integer division drops the remainder, so 59 999 ms left
        // shows as "59s".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                fendatro_btn_get_code.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // On finish the button is enabled again and its label restored.
                fendatro_btn_get_code.setEnabled(true);
                fendatro_btn_get_code.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancelling here stops the timer from touching the button after the dialog is gone; the
        // timer is null if no code was ever sent.
        if (countDownTimer != null) countDownTimer.cancel();
        // isDone is set here too, so a second onDismiss cannot repeat onFail. With no listener
        // nothing is reported.
        if (!isDone && bindPhoneListener != null) {
            isDone = true;
            bindPhoneListener.onFail();
        }
    }

    /**
     * The width is fixed at 300 dp converted to pixels, set once the dialog window exists in
     * onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 按内容高度显示
        getDialog().getWindow().setLayout(RUtils.dip2px(mContext, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
