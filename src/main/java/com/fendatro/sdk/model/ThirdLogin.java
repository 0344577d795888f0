package com.fendatro.sdk.model;

/**
 * 第三方登录返回，与普通登录同样的结构
 */
public class ThirdLogin extends LoginReturn {
}
