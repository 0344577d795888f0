/*
 * Maps OkHttp callbacks to onResponse(String) and onFail on an activity's UI thread through
 * runOnUiThread. If the activity is null, both callbacks only log and return, so the subclass gets
 * no call. The response body is read on the background thread before posting, and the status is
 * checked inside the posted Runnable.
 */
package com.fendatro.sdk.Okhttp;

import android.app.Activity;
import android.support.annotation.NonNull;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import com.fendatro.sdk.log.Log;

import java.io.IOException;

public abstract class StringCallBackCrash implements Callback {

    /**
     * Used only to post results to its UI thread.
     */
    Activity activity;

    public StringCallBackCrash(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull final IOException e) {
        if (activity == null) {
            Log.i(new Exception("activity is null in StringCallBackCrash").toString());
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The message can be null, and it is then passed on unchanged as the exception
                // message.
                String message = e.getMessage();
                onFailByException(message);
            }
        });

    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull final Response response) {
        if (activity == null) {
            Log.i(new Exception("activity is null in StringCallBackCrash").toString());
            return;
        }
        //在子线程读取响应，再交给主线程分发
        String read = null;
        // If the read fails, body stays null. A 200 response then reports "数据异常" and any other
        // status reports "网络异常".
        try {
            if (response.body() != null) {
                read = response.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        final String body = read;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Status 200 with a body goes to onResponse. Any other status fails with its
                    // body text, or "网络异常" if there is no body.
                    if (response.code() == 200) {
                        if (body != null && response.isSuccessful()) {
                            onResponse(body);
                        } else {
                            onFailByException("数据异常");
                        }
                    } else {
                        String str;
                        if (response != null && body != null) {
                            str = body;
                        } else {
                            str = "网络异常";
                        }
                        onFailByException(str);
                    }
                } catch (Exception e) {
                    // Any exception from the subclass's onResponse is reported as onFail("数据异常").
                    e.printStackTrace();
                    onFailByException("数据异常");
                }
            }
        });

    }

    public abstract void onResponse(String result);

    /**
     * Wraps an error text in an Exception for onFail.
     */
    private void onFailByException(String str) {
        onFail(new Exception(str));
    }

    public abstract void onFail(Exception error);
}
