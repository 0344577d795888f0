/*
 * Reads the app's manifest meta-data and copies each entry into SDKParams as a string. It also
 * builds channel plugins by reflection from a class name, passing the SDK's current activity to
 * the constructor. Both lookups swallow their exceptions: a failed meta-data read yields null, and
 * a failed plugin build yields null after a log line.
 */
package com.fendatro;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fendatro.sdk.log.Log;

/**
 * 读取 manifest 的 meta-data（即开发参数），并按固定类名创建渠道插件
 */
public class PluginFactory {
    private static PluginFactory instance;

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * Null when the package lookup throws, and also null when the manifest declares no meta-data.
     */
    public Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 所有 meta-data 以字符串存入 SDKParams */
    public SDKParams getSDKParams(Context context) {
        SDKParams params = new SDKParams();
        Bundle metaData = getMetaData(context);
        if (metaData != null) {
            for (String key : metaData.keySet()) {
                // Values go through String.valueOf, so an integer 123 becomes "123" and a null
                // value becomes the text "null".
                params.put(key, String.valueOf(metaData.get(key)));
            }
        }
        return params;
    }

    /** 以当前 Activity 反射创建插件（如 com.fendatro.third.TUser），类不存在时返回 null */
    public Object initPlugin(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor(Activity.class).newInstance(SDK.getInstance().getActivity());
        } catch (Exception e) {
            Log.e("initPlugin fail: " + className + " " + e);
            return null;
        }
    }
}
