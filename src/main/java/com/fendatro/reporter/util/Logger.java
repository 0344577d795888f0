/*
 * Thin wrapper over android.util.Log that writes every message under one tag, and only while DEBUG
 * is true. init sets DEBUG from the assets file Log.ini; until init runs, logging is on.
 */
package com.fendatro.reporter.util;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;

public final class Logger {

    private static String TAG = "FendaTroReport";
    public static boolean DEBUG = true;

    public static void d(String message) {
        if (DEBUG) {
            // Prefixing an empty string turns a null message into the text null.
            Log.d(TAG, "" + message);
        }
    }

    public static void e(String message) {
        if (DEBUG) {
            Log.e(TAG, "" + message);
        }
    }

    public static void e(String message, Throwable throwable) {
        if (DEBUG) {
            Log.e(TAG, "" + message, throwable);
        }
    }

    public static void e(Throwable throwable) {
        if (DEBUG) {
            Log.e(TAG, "Something Wrong!", throwable);
        }
    }

    public static void i(String message) {
        if (DEBUG) {
            Log.i(TAG, "" + message);
        }
    }

    public static void init(Application application) {
        DEBUG = initLog(application);
    }

    private static boolean initLog(Application application) {
        String log = "";

        try {
            InputStream inputStream = application.getAssets().open("Log.ini");
            int size = inputStream.available();

            byte[] bytes = new byte[size];

            inputStream.read(bytes);

            inputStream.close();

            log = new String(bytes, "UTF-8");
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }

        // Logging is turned off only when the file holds exactly false; a missing or unreadable
        // file leaves log empty and logging on, and a trailing newline after false also keeps it
        // on.
        return TextUtils.isEmpty(log) || !log.equals("false");
    }

    public static void w(String message, Throwable throwable) {
        if (DEBUG) {
            Log.w(TAG, "" + message, throwable);
        }
    }
}
