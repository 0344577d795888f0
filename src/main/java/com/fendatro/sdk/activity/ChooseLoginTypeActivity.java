/*
 * A DialogFragment, despite its Activity name, that lists two login choices. The first item tries
 * the OAuth login and falls back to account login with type "1" when that call returns false. The
 * second item goes straight to account login.
 */
package com.fendatro.sdk.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.fendatro.sdk.LoginControl;
import com.fendatro.sdk.utils.oauth.OauthCheckUtil;

/**
 * 登录方式选择：QQ / 微信授权，或账号登录
 */
public class ChooseLoginTypeActivity extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("选择登录方式")
                .setItems(new String[]{"QQ / 微信登录", "账号登录"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Short-circuit: for the second item the OAuth call is never made.
                        if (which != 0 || !OauthCheckUtil.getInstance().login(getActivity())) {
                            LoginControl.getInstance().login(getActivity(), "1");
                        }
                    }
                })
                .create();
    }
}
