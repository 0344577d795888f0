/*
 * Asks the player to confirm leaving the game; only the exit button reports anything, passing code
 * 34 and an "exit success" message to the SDK singleton, and the other button just closes the
 * dialog.
 */
package com.fendatro.sdk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.fendatro.SDK;

/**
 * 退出确认框：退出 -> onResult(34)，继续游戏 -> 关闭
 */
public class ExitDiglog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle("退出游戏").setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SDK.getInstance().onResult(34, "exit success");
                    }
                }).setNegativeButton("继续游戏", null).create();
    }
}
