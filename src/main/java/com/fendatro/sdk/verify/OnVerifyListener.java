/*
 * Callback that reports whether a verification passed.
 */
package com.fendatro.sdk.verify;

public interface OnVerifyListener {
    void onResult(boolean success);
}
