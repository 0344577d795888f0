/*
 * Builds a simple confirm dialog from one shared instance: callers chain the setters to fill the
 * title, message, button mode and title click listener, then show it. onCreateDialog reads those
 * fields each time the dialog is created. Because every setter writes the one static instance, a
 * value set for one showing stays for the next unless it is set again.
 */
package com.fendatro.sdk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 通用提示框（单例）：标题、内容、一个或两个按键，标题可点击
 */
public class CommomDialog extends DialogFragment {
    private static CommomDialog mInstance;
    private String title;
    private String content;
    private boolean showOneBtn;
    private View.OnClickListener clickTitleListern;

    public static CommomDialog getDefault() {
        if (mInstance == null) mInstance = new CommomDialog();
        return mInstance;
    }

    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommomDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CommomDialog setShowOneBtn(boolean showOneBtn) {
        this.showOneBtn = showOneBtn;
        return this;
    }

    /**
     * Delegates to DialogFragment.setCancelable, wrapped so it can be chained like the other
     * setters.
     */
    public CommomDialog setDiaCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public CommomDialog setClickTitleListern(View.OnClickListener listener) {
        this.clickTitleListern = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title is a plain TextView rather than setTitle so that it can carry the click
        // listener; padding is in pixels and the size 18 is in scaled pixels.
        TextView titleView = new TextView(getActivity());
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setPadding(40, 30, 40, 10);
        titleView.setOnClickListener(clickTitleListern);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setCustomTitle(titleView)
                .setMessage(content).setPositiveButton("确定", null);
        if (!showOneBtn) builder.setNegativeButton("取消", null);
        return builder.create();
    }
}
