/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid, not served): the native library entry SDK.onAppCreate calls.
 * Nothing is loaded.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
