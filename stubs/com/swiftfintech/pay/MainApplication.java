/*
 * Stand-in for the WFT (SwiftPass) pay SDK jar, not on Maven Central: the trade types the project passes.
 */
package com.swiftfintech.pay;

public class MainApplication {
    public static final String PAY_WX_WAP = "pay.weixin.wappay";
    public static final String PAY_QQ_WAP = "pay.qq.wappay";
    public static final String PAY_MINI_PROGRAM = "pay.weixin.miniprogram";
}
