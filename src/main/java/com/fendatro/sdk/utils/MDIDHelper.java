/*
 * Asks the MSA identifier SDK for OAID, UDID and AAID and reports them through MDIDCallBack. start
 * calls InitSdk with this object as the listener. Depending on the returned code, the answer comes
 * later from OnSupport or at once from start with empty strings.
 */
package com.fendatro.sdk.utils;

import android.content.Context;

import com.bun.miitmdid.core.ErrorCode;
import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.fendatro.sdk.log.Log;

/**
 * 通过移动安全联盟 SDK 取 oaid；取不到时回调空串，MDIDValid 可能在子线程回调
 */
public class MDIDHelper implements IIdentifierListener {
    private final Context context;
    private final MDIDCallBack callBack;

    public interface MDIDCallBack {
        void MDIDValid(String oaId, String udId, String aaId);
    }

    public MDIDHelper(Context context, MDIDCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public void start() {
        int code;
        try {
            // A Throwable, e.g. library classes that cannot load, is caught and treated as code
            // -1, which leads to the empty callback below.
            code = MdidSdkHelper.InitSdk(context, true, this);
        } catch (Throwable e) {
            code = -1;
            Log.e("MdidSdkHelper.InitSdk fail: " + e);
        }
        // 0 已经回调过 OnSupport，RESULT_DELAY 稍后回调；其他（设备/厂商不支持等）不会回调
        if (code != 0 && code != ErrorCode.INIT_ERROR_RESULT_DELAY) {
            Log.i("oaid not supported, code " + code);
            callBack.MDIDValid("", "", "");
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // An unsupported device or a null supplier gives three empty strings.
        if (!isSupport || supplier == null) {
            callBack.MDIDValid("", "", "");
        } else {
            callBack.MDIDValid(supplier.getOAID(), supplier.getUDID(), supplier.getAAID());
        }
    }
}
