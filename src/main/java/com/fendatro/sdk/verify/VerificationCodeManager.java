/*
 * Shows a new VerifyLocalDialog on the given activity and gives it the listener that receives the
 * verification result.
 */
package com.fendatro.sdk.verify;

import android.app.Activity;

import com.fendatro.sdk.dialog.VerifyLocalDialog;

/**
 * 本地点选文字验证：initLoad 弹出 VerifyLocalDialog
 */
public class VerificationCodeManager {
    private final Activity mActivity;
    private final VerifyAfterListern mListern;

    public VerificationCodeManager(Activity activity, VerifyAfterListern listern) {
        mActivity = activity;
        mListern = listern;
    }

    public void initLoad() {
        VerifyLocalDialog dialog = new VerifyLocalDialog();
        dialog.setVerifyAfterListern(mListern);
        // Uses the platform fragment manager with the tag verifyLocalDialog, and each initLoad
        // shows a new dialog.
        dialog.show(mActivity.getFragmentManager(), "verifyLocalDialog");
    }
}
