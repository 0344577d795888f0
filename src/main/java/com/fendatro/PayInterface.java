/*
 * Contract for the channel payment plugin that PayPlugin loads by class name.
 */
package com.fendatro;

/**
 * 渠道支付插件
 */
public interface PayInterface {
    boolean isSupportMethod(String method);

    void pay(PayParams params);
}
