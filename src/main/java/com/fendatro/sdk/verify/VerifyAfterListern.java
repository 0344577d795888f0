/*
 * Callback with one method for a passed verification and one for a failed one.
 */
package com.fendatro.sdk.verify;

/**
 * 验证码结果
 */
public interface VerifyAfterListern {
    void verifySuccessfully();

    void verificationFailed();
}
