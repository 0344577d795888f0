/*
 * Shows a newly registered account: startDialog stores the name and password in the fragment
 * arguments and shows the dialog, and onCreateDialog reads them back into a three-line message.
 */
package com.fendatro.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * 快速注册成功后显示新账号和密码
 */
public class RegisterQuickDialog extends DialogFragment {

    public static void startDialog(Activity activity, String uname, String pwd) {
        RegisterQuickDialog dialog = new RegisterQuickDialog();
        Bundle bundle = new Bundle();
        bundle.putString("uname", uname);
        bundle.putString("pwd", pwd);
        dialog.setArguments(bundle);
        dialog.show(activity.getFragmentManager(), "registerQuickDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reading from the arguments rather than from fields keeps the text intact when the
        // framework recreates the fragment.
        return new AlertDialog.Builder(getActivity()).setTitle("注册成功")
                .setMessage("账号：" + getArguments().getString("uname") + "\n密码：" + getArguments().getString("pwd") + "\n请牢记您的账号和密码")
                .setPositiveButton("确定", null).create();
    }
}
