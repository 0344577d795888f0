/*
 * Stores and reads values in one private SharedPreferences file, choosing the typed accessor from
 * the runtime type of the value or of the default. A key must be written and read with the same
 * type.
 */
package com.fendatro.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具，文件 fendatro_sp，按默认值的类型存取
 */
public class SPUtils {
    private static final String FILE_NAME = "fendatro_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Any other type, including Double or null, is saved as its String.valueOf text, e.g.
            // null is stored as "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply writes in the background and reports no error.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        // The default sets the type, e.g. get(ctx, k, 0) reads an int and get(ctx, k, "") reads a
        // string.
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // A null default reads a string with null as the fallback.
        return sp.getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
    }
}
