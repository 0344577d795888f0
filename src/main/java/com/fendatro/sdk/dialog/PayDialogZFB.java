/*
 * Offers a pay dialog that differs from PayDialog only in its layout: payDiaShow builds a
 * ZFBPayDialog, fills its arguments with the pay parameters, discount and platform, and adds it to
 * the activity.
 */
package com.fendatro.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.fendatro.PayParams;
import com.fendatro.sdk.model.PayOrderResult;

/**
 * 支付宝样式的支付弹窗：PayDialog换用布局fendatro_dialog_pay_zfb。
 * PayDialog.payDiaShow为static final不能隐藏，弹窗本身是内部类ZFBPayDialog。
 */
public class PayDialogZFB {

    public static class ZFBPayDialog extends PayDialog {
        @Override
        public String getLayoutId() {
            return "fendatro_dialog_pay_zfb";
        }
    }

    /**
     * 同PayDialog.payDiaShow（参数名同PayDialog的PAYPARAMS / PAYORDERRESULT）
     */
    public static PayDialog payDiaShow(Activity activity, String platform, PayParams payParams, PayOrderResult.DiscountBean discountbean) {
        PayDialog dialog = new ZFBPayDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("payparams", payParams);
        bundle.putSerializable("payorderresult", discountbean);
        bundle.putString("PLATFORM", platform);
        dialog.setArguments(bundle);
        // commitAllowingStateLoss works even after the activity saved its state, and the add runs
        // later, so the returned dialog may not be attached yet.
        activity.getFragmentManager().beginTransaction().add(dialog, "payDialog").commitAllowingStateLoss();
        return dialog;
    }
}
