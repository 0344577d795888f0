/*
 * Base type that UserPlugin loads by class name and forwards login, logout, exit and role data to.
 */
package com.fendatro;

/**
 * 渠道用户插件的基类
 */
public abstract class UserAdapter {
    public abstract void exit();

    public abstract boolean isSupportMethod(String method);

    public abstract void login();

    public abstract void logout();

    public abstract void submitExtraData(UserExtraData data);
}
