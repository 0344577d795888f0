/*
 * The results the SDK hands back to the game: init, login with the user, logout, pay, the exit
 * choice and extension data.
 */
package com.fendatro;

import com.fendatro.sdk.model.ExtensionBean;
import com.fendatro.sdk.model.SDKUser;

/**
 * 游戏（CP）实现的回调
 */
public interface SDKCallBack {
    void onInitResult(int code);

    void onLoginResult(SDKUser user);

    void onLogoutResult(int code);

    void onPayResult(int code);

    void onExitResult(boolean isExit);

    void onExtension(ExtensionBean bean);
}
