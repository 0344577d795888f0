/*
 * Plain static flags shared by the payment flow; each starts false and keeps its value for the
 * life of the process.
 */
package com.fendatro.sdk.utils;

/**
 * 支付过程中的全局标记
 */
public class Constants {
    public static boolean ISPAYCALLBACK = false;//支付结果已回调
    public static boolean ISWEBPAY = false;//网页支付中
    public static boolean TWPAYDIALOGSHOWING = false;//支付框显示中
}
