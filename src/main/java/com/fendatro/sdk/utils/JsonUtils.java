/*
 * Wraps one shared Gson instance to convert objects and reads single top-level fields from JSON
 * text.
 */
package com.fendatro.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * json 工具（Gson）
 */
public class JsonUtils {
    /**
     * Gson is thread-safe, so one instance serves every call.
     */
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    /** 解析不了的文本返回 null */
    public static <T> T fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException | NumberFormatException e) {
            return null;
        }
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /** 取顶层字段的文本，取不到返回空串 */
    public static String getValue(String json, String key) {
        try {
            JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
            JsonElement e = obj.get(key);
            if (e == null || e.isJsonNull()) {
                return "";
            }
            // Primitives give their raw text, e.g. {"a":5} gives 5 and {"a":"x"} gives x, while
            // objects and arrays give their JSON text.
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
