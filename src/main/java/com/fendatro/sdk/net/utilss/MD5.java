/*
 * Thin wrapper that hashes a string through EncryptUtils.md5.
 */
package com.fendatro.sdk.net.utilss;

import com.fendatro.sdk.utils.EncryptUtils;

public class MD5 {
    /** 32 位小写 md5 */
    public static String getMD5String(String s) {
        return EncryptUtils.md5(s);
    }
}
