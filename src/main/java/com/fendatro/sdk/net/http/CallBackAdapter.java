/*
 * Base class for request callbacks where every error first closes the loading dialog and, when a
 * global context exists and the message is non-empty, shows it as a short toast.
 */
package com.fendatro.sdk.net.http;

import android.text.TextUtils;
import android.widget.Toast;

import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.widget.LoadingDialog;

/**
 * 出错时先关闭加载框并 toast 提示，再交给 onErrorAfterToast
 */
public abstract class CallBackAdapter<T extends BaseData> extends Callback<T> {

    public CallBackAdapter(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected void onError(int code, String msg, String phpsessid) {
        LoadingDialog.cancelDialogForLoading();
        if (BaseInfo.gContext != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(BaseInfo.gContext, msg, Toast.LENGTH_SHORT).show();
        }
        onErrorAfterToast(code, msg, phpsessid);
    }

    /**
     * Empty by default; the third argument receives the value onError got as phpsessid.
     */
    protected void onErrorAfterToast(int code, String msg, String data) {
    }
}
