/*
 * Encrypts UTF-8 text with a fixed RSA public key, splitting it into blocks that fit PKCS#1
 * padding, and returns the joined ciphertext as Base64 without line breaks.
 */
package com.fendatro.sdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（服务端持有私钥），结果 base64
 */
public class RSAUtils {
    private static final String DEFAULT_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC14wTvgZziXqLkzIm/TXbzlEc8f/EvoQspULOb5zuQF2svdLA0Ru1ekNej9COnofofKUGzwnVT4diaRbjXgwwojTPj5PqowZbgjctfiRHkqZFIyVfquVSES/L/T3Zmww9sF5ePm+uWtNdLxmvkM7UvQMQeK++E/BLAe4Fj3wrzMwIDAQAB";
    // 1024 位密钥，PKCS1 填充每块最多 117 字节
    private static final int MAX_ENCRYPT_BLOCK = 117;

    public static String encryptWithDefault(String data) throws Exception {
        // The key is parsed from its Base64 X.509 form on every call.
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(DEFAULT_PUBLIC_KEY, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // Empty input makes no blocks and gives an empty string.
        byte[] bytes = data.getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // e.g. 300 bytes are split into 117, 117 and 66, and each block becomes one key-sized
        // cipher block, so the cipher blocks are simply joined.
        for (int i = 0; i < bytes.length; i += MAX_ENCRYPT_BLOCK) {
            out.write(cipher.doFinal(bytes, i, Math.min(MAX_ENCRYPT_BLOCK, bytes.length - i)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
