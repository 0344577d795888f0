/*
 * Popup shown at the top centre during automatic login that lets the user break in to switch
 * accounts. showPop displays it and schedules a timeout; after LOGIN_DELAY the timeout dismisses
 * it and calls timeOutLogin, while a tap on the switch button cancels the timeout, dismisses it
 * and calls swiAccount. Whichever happens first ends the popup.
 */
package com.fendatro.sdk.popwindows;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendatro.sdk.dialog.callback.SwiAccountCallBack;
import com.fendatro.sdk.utils.RUtils;

/**
 * 自动登录提示条：显示“xx 正在登录”和切换账号按键，几秒内没切换就继续登录
 */
public class SwiAccountLoadingPop extends PopupWindow {
    /**
     * 3000 ms, that is 3 seconds before login goes on by itself.
     */
    private static final long LOGIN_DELAY = 3000;
    private final Activity mActivity;
    /**
     * Main-looper handler, so the timeout runs on the UI thread where the popup can be dismissed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SwiAccountCallBack mCallBack;
    private final Runnable mTimeOut = new Runnable() {
        @Override
        public void run() {
            dismiss();
            if (mCallBack != null) mCallBack.timeOutLogin();
        }
    };

    public SwiAccountLoadingPop(Activity activity) {
        // Layout and view ids are looked up by name through RUtils at runtime.
        super(LayoutInflater.from(activity).inflate(RUtils.addRInfo(activity, "layout", "fendatro_dialog_swiaccountloading"), null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mActivity = activity;
        TextView text = getContentView().findViewById(RUtils.addRInfo(activity, "id", "fendatro_tv_loading_text"));
        // The text is the value found under fendatro_account followed by a logging-in suffix.
        text.setText(RUtils.getStringKeyForValue(activity, "fendatro_account") + "，正在登录...");
        View swiAccount = getContentView().findViewById(RUtils.addRInfo(activity, "id", "fendatro_btn_swiaccount"));
        swiAccount.setVisibility(View.VISIBLE);
        swiAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the timeout first keeps timeOutLogin from firing after the user chose
                // to switch.
                mHandler.removeCallbacks(mTimeOut);
                dismiss();
                if (mCallBack != null) mCallBack.swiAccount();
            }
        });
    }

    public void setswiAccountCallBack(SwiAccountCallBack callBack) {
        // Both paths check for null, so without a callback the popup only dismisses.
        mCallBack = callBack;
    }

    public void showPop() {
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        mHandler.postDelayed(mTimeOut, LOGIN_DELAY);
    }
}
