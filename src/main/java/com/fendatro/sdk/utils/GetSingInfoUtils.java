/*
 * Hashes the app's first signing certificate with MD5, SHA1 or SHA256 and formats the digest as
 * uppercase hex pairs joined by colons.
 */
package com.fendatro.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * 应用签名证书的指纹（大写十六进制，冒号分隔）
 */
public class GetSingInfoUtils {

    public static String signatureMD5(Context context) {
        return fingerprint(context, "MD5");
    }

    public static String signatureSHA1(Context context) {
        return fingerprint(context, "SHA1");
    }

    public static String signatureSHA256(Context context) {
        return fingerprint(context, "SHA256");
    }

    private static String fingerprint(Context context, String algorithm) {
        try {
            byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            byte[] digest = MessageDigest.getInstance(algorithm).digest(cert);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte gives two hex digits and a colon, e.g. 0x0A gives 0A:, and the
                // trailing colon is cut off below.
                sb.append(String.format("%02X:", b));
            }
            return sb.substring(0, sb.length() - 1);
        } catch (Exception e) {
            // Any failure, including an unknown algorithm name, gives an empty string.
            return "";
        }
    }
}
