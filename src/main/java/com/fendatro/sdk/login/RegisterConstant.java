/*
 * Mutable global that holds the registration method, set to quick until some code assigns another
 * value.
 */
package com.fendatro.sdk.login;

/**
 * 注册方式，随注册上报（LogReportUtils.onRegisterSuccReport）发送
 */
public class RegisterConstant {
    public static String register_way = "quick";
}
