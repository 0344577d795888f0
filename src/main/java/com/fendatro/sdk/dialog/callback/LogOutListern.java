/*
 * Callback with one no-argument method, logOut, for the logout action.
 */
package com.fendatro.sdk.dialog.callback;

public interface LogOutListern {
    void logOut();
}
