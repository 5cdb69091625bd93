package com.miletra.zhengwuting.frame.util;

import com.miletra.key.KeyUtil;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decodes the wallet server's answers: Base64 text of AES/ECB/PKCS5Padding data, under the key
 * that KeyUtil gives.
 */
public class AES {

    public static String decode(String data) {
        String key = KeyUtil.getYzfAESKey();
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(data)), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
