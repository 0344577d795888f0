/*
 * Encrypts request bodies and decrypts payloads with AES keyed from BaseInfo.gAppKey. Both
 * directions rebuild the same key and IV, so they agree while gAppKey stays the same.
 */
package com.fendatro.sdk.net.http;

import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.AES;
import com.fendatro.sdk.net.utilss.MD5;

import java.net.URLEncoder;

/**
 * 请求参数加密：密钥取 md5(appKey) 前 16 位，iv 取后 16 位
 */
public class ASEUtil {

    private static AES.EncryptBus newBus() {
        String md5 = MD5.getMD5String(BaseInfo.gAppKey + "");
        // A 32-character hex digest splits into two 16-character halves, giving a 16-byte key and
        // a 16-byte IV; appending an empty string makes a null app key hash as the text "null".
        return new AES.EncryptBus(md5.substring(0, 16), md5.substring(16));
    }

    /** 加密 json 参数，并把密钥放进 paramsBus 以便解密回包 */
    public static String ASEencrypt(String content, ParamsBus paramsBus) {
        AES.EncryptBus bus = newBus();
        String result = AES.encrypt(content, bus.getKey(), bus.getIv());
        bus.setSuccess(result != null);
        paramsBus.setEncryptBus(bus);
        try {
            // If encryption failed the result is null, encode throws on it, and the catch returns
            // that null.
            return URLEncoder.encode(result, "UTF-8");
        } catch (Exception e) {
            return result;
        }
    }

    public static String deEncrypt(String content) {
        AES.EncryptBus bus = newBus();
        return AES.decrypt(content, bus.getKey(), bus.getIv());
    }
}
