/*
 * Turns OkHttp's background-thread callbacks into two main-thread callbacks, onResponse(String)
 * and onFail. Each outcome is packed into a Message, with arg1 as the success or error flag and
 * obj as the text, and sent to a Handler bound to the main looper, which calls the abstract
 * methods.
 */
package com.fendatro.sdk.Okhttp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public abstract class StringCallBack implements Callback {

    /**
     * These values are stored in Message.arg1 to tell handleMessage whether obj holds a body or an
     * error text.
     */
    private static final int NETWORKERROR = 0;
    private static final int NETWORKSUCCESS = 1;
    private Exception exception;
    /**
     * Bound to the main Looper, so handleMessage runs on the main thread whatever thread created
     * the callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An exception thrown by a subclass's onResponse is caught and passed to onFail, so
            // onFail can follow onResponse for the same request.
            try {
                if (msg.arg1 == NETWORKERROR) {
                    // obj is null when the IOException had no message, and then the default "网络异常"
                    // is used.
                    if (msg.obj != null) {
                        exception = new Exception((String) msg.obj);
                    } else {
                        exception = new Exception("网络异常");
                    }
                    onFail(exception);
                } else if (msg.arg1 == NETWORKSUCCESS) {
                    onResponse((String) msg.obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFail(e);
            }
        }
    };

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException error) {
        Message message = Message.obtain();
        message.obj = error.getMessage();
        message.arg1 = NETWORKERROR;
        handler.sendMessage(message);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        //在子线程读取响应，再交给主线程的handler分发
        Message message = Message.obtain();
        try {
            // Status 200 with a body becomes a success with the body text, and 200 without one
            // becomes "数据异常". Any other status fails with its body text, or "网络异常" if there is no
            // body. A read error also gives "数据异常". For example, a 404 with body "not found" calls
            // onFail with "not found".
            if (response.code() == 200) {
                if (response.body() != null&&response.isSuccessful()) {
                    // The body is read here on OkHttp's thread, so the main thread never does
                    // network I/O.
                    message.obj = response.body().string();
                    message.arg1 = NETWORKSUCCESS;
                } else {
                    message.obj = "数据异常";
                    message.arg1 = NETWORKERROR;
                }
            } else {
                if (response != null && response.body() != null) {
                    message.obj = response.body().string();
                } else {
                    message.obj = "网络异常";
                }
                message.arg1 = NETWORKERROR;
            }
        } catch (IOException e) {
            e.printStackTrace();
            //读取响应出错
            message.obj = "数据异常";
            message.arg1 = NETWORKERROR;
        }

        if (handler != null) {
            handler.sendMessage(message);
        }

    }

    /**
     * Called on the main thread with the full body of a 200 response.
     */
    public abstract void onResponse(String result);

    public abstract void onFail(Exception error);
}
