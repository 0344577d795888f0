/*
 * Stand-in for the WFT (SwiftPass) pay SDK jar, not on Maven Central: unifiedH5Pay opens the plug-in's pay page
 * (PayResultActivity) for a result; nothing is ever paid here, so the page answers resultCode NOTPAY to the
 * calling activity's onActivityResult.
 */
package com.swiftfintech.pay.activity;

import android.app.Activity;
import android.content.Intent;

import com.swiftfintech.pay.bean.RequestMsg;

public class PayPlugin {
    public static final int REQUEST_CODE = 0x5750;

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        if (activity == null || msg == null) return;
        activity.startActivityForResult(new Intent(activity, PayResultActivity.class).putExtra("requestMsg", msg), REQUEST_CODE);
    }
}
