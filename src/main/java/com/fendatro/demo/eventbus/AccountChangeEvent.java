package com.fendatro.demo.eventbus;

/**
 * 账号切换通知：收到后用户中心关闭
 */
public class AccountChangeEvent {
}
