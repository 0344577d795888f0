/*
 * Stand-in for the WFT (SwiftPass) pay SDK jar, not on Maven Central: its pay page. No wallet is reached, so it
 * finishes at once with the order unpaid (extra resultCode = NOTPAY).
 */
package com.swiftfintech.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayResultActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("resultCode", "NOTPAY"));
        finish();
    }
}
