/*
 * Shows one gift code and lets the player copy it; the code travels in the fragment arguments, is
 * read back in initView and is kept in the code field for the copy button.
 */
package com.fendatro.sdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatro.sdk.utils.RUtils;

/**
 * 显示礼包码，可复制
 */
public class GetGiftCodeDialog extends BaseDialogFragment implements View.OnClickListener {

    private View fendatro_iv_close_dia, fendatro_btn_copy;
    private String code;

    /**
     * The no-argument constructor lets the framework recreate the fragment; the code then comes
     * from the restored arguments.
     */
    public GetGiftCodeDialog() {
    }

    public GetGiftCodeDialog(String code) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        setArguments(bundle);
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_get_gift_code";
    }

    @Override
    public void initView(View view) {
        // Without arguments the dialog shows and copies an empty string.
        code = getArguments() == null ? "" : getArguments().getString("code");
        ((TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_gift_code"))).setText(code);
        fendatro_iv_close_dia = view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_btn_copy = view.findViewById(RUtils.addRInfo("id", "fendatro_btn_copy"));
        fendatro_iv_close_dia.setOnClickListener(this);
        fendatro_btn_copy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both the close and copy buttons end in dismiss; only copy first puts the code on the
        // clipboard and shows a toast.
        if (v == fendatro_btn_copy) {
            ((ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("code", code));
            Toast.makeText(mContext, "礼包码已复制", Toast.LENGTH_SHORT).show();
        }
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 按内容高度显示
        getDialog().getWindow().setLayout(RUtils.dip2px(mContext, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
