/*
 * Immutable holder of a reflective Type, used by ReflectionUtils as the Gson target type.
 */
package com.fendatro.sdk.net.utilss.reflection;

import java.lang.reflect.Type;

/**
 * 目标对象的类型描述
 */
public class TypeDiscoverInfo {
    private final Type type;

    public TypeDiscoverInfo(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
