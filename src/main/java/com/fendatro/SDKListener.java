/*
 * Receives login auth results, each flagged for whether it goes on to the game, and coded results.
 */
package com.fendatro;

import com.fendatro.sdk.model.SDKUser;

/**
 * SDK 内部监听：登录验证结果与各类结果码（见 SDK.onResult）
 */
public interface SDKListener {
    void onAuthResult(SDKUser user, boolean isCallBackToCp);

    void onResult(int code, String msg);
}
