/*
 * Thin wrapper over android.util.Log: the one-argument forms use the fixed tag, and String.valueOf
 * turns a null message into the text "null".
 */
package com.fendatro.sdk.log;

/**
 * SDK 日志，统一使用 tag "fendatro"
 */
public class Log {
    private static final String TAG = "fendatro";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
