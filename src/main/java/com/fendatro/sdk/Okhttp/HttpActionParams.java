/*
 * Request-method codes and client names; encode and method are mutable statics, so a change
 * applies to every reader.
 */
package com.fendatro.sdk.Okhttp;

/**
 * 请求方式与 client 的常量
 */
public class HttpActionParams {
    public static final int GetMethod = 0;
    public static final int PostMethod = 1;
    public static final String standardClient = "standardClient";//10s 超时
    public static final String shortConnectClient = "shortConnectClient";//1.5s 超时
    public static String encode = "UTF-8";
    public static String method = "POST";
}
