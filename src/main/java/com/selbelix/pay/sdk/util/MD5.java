/*
 * Signs by appending key to text, encoding the result in the given charset and hashing it with
 * MD5, returned as 32 lowercase hex digits; an unknown charset is rethrown as a RuntimeException
 * that names it.
 */
package com.selbelix.pay.sdk.util;

import java.security.MessageDigest;

/**
 * MD5签名：待签名字符串拼上密钥后取MD5（小写十六进制）
 */
public class MD5 {

	public static String sign(String text, String key, String charset) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((text + key).getBytes(charset));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps each byte in 0..255 so %02x prints exactly two digits,
				// for example -1 as ff and 10 as 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException("MD5签名失败, charset:" + charset, e);
		}
	}
}
