/*
 * Shows a full-screen loading dialog inflated from a layout looked up by name, in two flavours.
 * The static methods share one process-wide mLoadingDialog, so showing a new one cancels a
 * previous one that is still visible, and cancelDialogForLoading closes whichever was shown last.
 * The instance methods keep their own mCustomLoadingDialog per LoadingDialog object. Each show
 * builds a fresh Dialog rather than reusing the old one.
 */
package com.fendatro.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatro.sdk.utils.RUtils;

public class LoadingDialog {
    /**
     * Static, so it is shared by every caller and keeps the Dialog, with its activity context,
     * reachable until it is cancelled.
     */
    private static Dialog mLoadingDialog;
    private Dialog mCustomLoadingDialog;

    /**
     * 隐藏loading
     */
    public static void cancelDialogForLoading() {
        if (null != mLoadingDialog) {
            try {
                // Any exception from cancel is only printed. The finally block clears the
                // reference either way, so the next show starts from null.
                mLoadingDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mLoadingDialog = null;
            }
        }
    }

    /**
     * Cancels a previous one still showing before mCustomLoadingDialog is overwritten, so
     * cancelCustomDialogForLoading reaches every one shown.
     */
    private void initCustomDiaLoading(Activity activity, String tips) {
        if (mCustomLoadingDialog != null && mCustomLoadingDialog.isShowing()) {
            mCustomLoadingDialog.cancel();
        }
        View v = LayoutInflater.from(activity).inflate(RUtils.addRInfo(activity, "layout", "fendatro_dialog_loading"), null);
        TextView tv_loadview_msg = v.findViewById(RUtils.addRInfo(activity, "id", "tv_loadview_msg"));
        tv_loadview_msg.setText(tips);
        mCustomLoadingDialog = new Dialog(activity, RUtils.addRInfo(activity, "style", "fendatro_CustomDialog"));
        // The back key cancels it, but touches outside do not.
        mCustomLoadingDialog.setCancelable(true);
        mCustomLoadingDialog.setCanceledOnTouchOutside(false);
        mCustomLoadingDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mCustomLoadingDialog.show();
    }

    /**
     * 显示loading
     *
     * @return 一个dialog
     */
    public static Dialog showDialogForLoading(Activity content) {
        View v = LayoutInflater.from(content).inflate(RUtils.addRInfo(content, "layout", "fendatro_dialog_loading"), null);
        TextView tv_loadview_msg = v.findViewById(RUtils.addRInfo(content, "id", "tv_loadview_msg"));
        tv_loadview_msg.setText("加载中...");
        // The new view is inflated before the old dialog is cancelled. Only a dialog that is still
        // showing gets cancelled; a hidden one is simply replaced.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            cancelDialogForLoading();
        }
        mLoadingDialog = new Dialog(content, RUtils.addRInfo(content, "style", "fendatro_CustomDialog"));
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    public static Dialog showDialogForLoading(Activity content, String tips, boolean cancelable) {
        // Unlike the one-argument overload, this returns null for a missing or finishing activity,
        // so callers must handle a null dialog.
        if (content == null || content.isFinishing()) {
            return null;
        }
        View v = LayoutInflater.from(content).inflate(RUtils.addRInfo(content, "layout", "fendatro_dialog_loading"), null);
        TextView tv_loadview_msg = v.findViewById(RUtils.addRInfo(content, "id", "tv_loadview_msg"));
        tv_loadview_msg.setText(tips);
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            cancelDialogForLoading();
        }
        mLoadingDialog = new Dialog(content, RUtils.addRInfo(content, "style", "fendatro_CustomDialog"));
        // cancelable controls only the back key; outside touches never dismiss this dialog.
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        Window window = mLoadingDialog.getWindow();
        if (window != null) {
            // This resource id is looked up without the activity, unlike the other lookups in this
            // method.
            window.setWindowAnimations(RUtils.addRInfo("style", "fendatro_sec_dialog_animations"));
        }
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    public void cancelCustomDialogForLoading() {
        // The reference is kept after cancel, so a later show still checks isShowing on this same
        // dialog.
        if (null != mCustomLoadingDialog) {
            mCustomLoadingDialog.cancel();
        }
    }

    /**
     * Both overloads return the field that initCustomDiaLoading has just set, which is the dialog
     * now on screen.
     */
    public Dialog showCustomDialogForLoading(Activity content) {
        initCustomDiaLoading(content, "加载中...");
        return mCustomLoadingDialog;
    }

    public Dialog showCustomDialogForLoading(Activity content, String tips) {
        initCustomDiaLoading(content, tips);
        return mCustomLoadingDialog;
    }
}
