/*
 * Gathers device environment facts into one JSON string and hands it to a caller-supplied
 * InvocationHandler through a dynamic proxy of EnvCallback. The facts are emulator hints, su
 * binaries, a light sensor and build fields. env builds the proxy, fills the JSON and then calls
 * onComplete once. The root result is cached in a static field after the first file scan, and
 * CrashUtil reads it through getIsRoot.
 */
package com.fendatro.sdk.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * 运行环境检测（模拟器 / root），结果以 json 交给调用方 InvocationHandler 的 onComplete
 */
public class ClassInvokeUtils {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su",
            "/su/bin/su", "/system/sbin/su", "/vendor/bin/su", "/data/local/xbin/su", "/data/local/bin/su"};
    private static final String[] EMULATOR_FILES = {"/dev/qemu_pipe", "/dev/socket/qemud", "/system/lib/libc_malloc_debug_qemu.so",
            "/system/bin/qemu-props", "/system/bin/nox-prop", "/system/bin/microvirt-prop", "/system/lib/libdroid4x.so", "/system/bin/ttVM-prop"};
    /**
     * Null until the first getIsRoot call, then holds the cached scan result, so su files that
     * appear later are not seen.
     */
    private static Boolean isRoot;

    public interface EnvCallback {
        void onComplete(String json);
    }

    /**
     * Runs on the caller's thread, and onComplete runs before env returns; a failed JSON put or
     * proxy creation is thrown to the caller.
     */
    public static void env(Context context, InvocationHandler handler, ClassLoader loader) throws Exception {
        // The proxy turns onComplete into handler.invoke with the json string as the only
        // argument, and the loader must be able to see EnvCallback.
        EnvCallback callback = (EnvCallback) Proxy.newProxyInstance(loader, new Class[]{EnvCallback.class}, handler);
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        JSONObject obj = new JSONObject();
        obj.put("emulator", isEmulator() ? "1" : "0");
        obj.put("root", getIsRoot() ? "1" : "0");
        // A missing SensorManager counts as having no light sensor and gives 0.
        obj.put("light_sensor", sm != null && sm.getDefaultSensor(Sensor.TYPE_LIGHT) != null ? "1" : "0");
        obj.put("brand", Build.BRAND);
        obj.put("model", Build.MODEL);
        obj.put("hardware", Build.HARDWARE);
        obj.put("product", Build.PRODUCT);
        obj.put("fingerprint", Build.FINGERPRINT);
        // sdk is stored as a number, while every other field is a string.
        obj.put("sdk", Build.VERSION.SDK_INT);
        callback.onComplete(obj.toString());
    }

    private static boolean isEmulator() {
        // Fields are joined with | and lowercased, so the startsWith check only tests the
        // fingerprint, e.g. a fingerprint beginning generic/ matches.
        String s = (Build.FINGERPRINT + "|" + Build.MODEL + "|" + Build.MANUFACTURER + "|" + Build.HARDWARE + "|" + Build.PRODUCT).toLowerCase();
        if (s.startsWith("generic") || s.contains("emulator") || s.contains("android sdk built for") || s.contains("genymotion")
                || s.contains("goldfish") || s.contains("ranchu") || s.contains("vbox")) {
            return true;
        }
        // Falls back to known emulator files when no build string matches.
        return exists(EMULATOR_FILES);
    }

    public static boolean getIsRoot() {
        if (isRoot == null) {
            isRoot = exists(SU_PATHS);
        }
        return isRoot;
    }

    private static boolean exists(String[] paths) {
        for (String p : paths) {
            // Returns on the first path that exists, and an empty array gives false.
            if (new File(p).exists()) {
                return true;
            }
        }
        return false;
    }
}
