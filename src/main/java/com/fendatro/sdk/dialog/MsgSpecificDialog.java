/*
 * Dialog for a single message: initView binds the close icon to dismiss and reads a "url" string
 * from the fragment arguments when arguments are present.
 */
package com.fendatro.sdk.dialog;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fendatro.sdk.utils.RUtils;

public class MsgSpecificDialog extends BaseDialogFragment implements View.OnClickListener {

    private WebView fendatro_msg_specific_webview;
    private ImageView fendatro_iv_close_dia;

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_msg_specific";
    }

    @Override
    public void initView(View view) {
        fendatro_msg_specific_webview = view.findViewById(RUtils.addRInfo("id", "fendatro_msg_specific_webview"));
        fendatro_iv_close_dia = view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);


        // getArguments returns null when the dialog was created without a Bundle, hence the check.
        Bundle arguments = getArguments();
        if(arguments != null) {
            String url = arguments.getString("url");
        }
    }

    private void initView() {
    }

    private void initData(String url) {
    }

    /**
     * Only the close icon registers this listener, so other views never reach this comparison.
     */
    @Override
    public void onClick(View v) {
        if(fendatro_iv_close_dia == v) {
            dismiss();
        }
    }
}
