/*
 * Shows a short toast with the application context, and does nothing when the context is null.
 */
package com.fendatro.sdk.statistics.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void toastShow(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
