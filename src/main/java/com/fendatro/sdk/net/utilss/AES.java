/*
 * AES in CBC mode with PKCS5 padding over UTF-8 text, encrypting to Base64 and decrypting from it.
 * Key and IV strings are used as their UTF-8 bytes, so the IV must encode to 16 bytes and the key
 * to 16, 24 or 32. Both directions catch every exception, print it and return null.
 */
package com.fendatro.sdk.net.utilss;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding，密文为 Base64
 */
public class AES {

    /** 一次加密请求的密钥与结果，回包用同一密钥解密 */
    public static class EncryptBus {
        private String key;
        private String iv;
        /**
         * False until the caller sets it after encrypting.
         */
        private boolean success;

        public EncryptBus(String key, String iv) {
            this.key = key;
            this.iv = iv;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getKey() {
            return key;
        }

        public String getIv() {
            return iv;
        }
    }

    public static String encrypt(String content, String key, String iv) {
        try {
            // NO_WRAP keeps the output on one line, with no line breaks.
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String content, String key, String iv) {
        try {
            // A Base64, padding or charset failure throws inside and yields null rather than an
            // exception.
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(content, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // A new Cipher is built on every call, so no cipher state carries over between calls.
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new IvParameterSpec(iv.getBytes("UTF-8")));
        return cipher;
    }
}
