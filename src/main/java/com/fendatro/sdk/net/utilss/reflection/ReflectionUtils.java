/*
 * Turns a Gson JsonElement into an instance of the described type; any other jsonTree fails the
 * cast with ClassCastException.
 */
package com.fendatro.sdk.net.utilss.reflection;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * 把 json 树按类型描述构造成强类型对象
 */
public class ReflectionUtils {
    public static Object buildStrongTypeObject(TypeDiscoverInfo vo, Object jsonTree) {
        return new Gson().fromJson((JsonElement) jsonTree, vo.getType());
    }
}
