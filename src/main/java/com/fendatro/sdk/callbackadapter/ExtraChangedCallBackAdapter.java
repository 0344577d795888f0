/*
 * Single abstract callback that takes a result code, a message and a Bundle.
 */
package com.fendatro.sdk.callbackadapter;

import android.os.Bundle;

/**
 * 扩充字段变化的回调，通过 SDK.setExtraChangedCallBack 注册
 */
public abstract class ExtraChangedCallBackAdapter {
    public abstract void onExtraChanged(int code, String msg, Bundle bundle);
}
