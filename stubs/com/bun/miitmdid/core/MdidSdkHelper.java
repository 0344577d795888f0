/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid, not served): no vendor identifier service is reached, so every
 * device answers "not supported" (no OAID), and as with the real SDK the listener is then not called.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        return ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
