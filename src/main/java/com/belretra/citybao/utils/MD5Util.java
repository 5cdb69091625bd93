package com.belretra.citybao.utils;

import java.security.MessageDigest;

/**
 * MD5 digests as hex text: md5 in upper case, md5NoCase in lower case.
 */
public class MD5Util {

    public static String md5(String s) {
        return md5NoCase(s).toUpperCase();
    }

    public static String md5NoCase(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
