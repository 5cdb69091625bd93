/*
 * Wraps one shared Gson instance for converting objects to and from JSON. One variant passes the
 * JSON to MyRsaCodeUtil.RSAJiaMi with a key string. Another runs the input through AES.decode
 * before parsing and returns null if any step throws.
 */
package com.miletra.zhengwuting.frame.util;

import com.google.gson.Gson;
import com.miletra.bicycle.util.MyRsaCodeUtil;

import java.lang.reflect.Type;

/**
 * 解析Json的工具
 */
public class GsonUtil {
	static Gson gson = new Gson();

	/**
	 * 对象转json
	 */
	public static String ObjectToJson(Object obj) {
		return gson.toJson(obj);

	}

	/**
	 * json转对象
	 */
	public static Object JsonToObject(String json, Type type) {
		return gson.fromJson(json, type);
	}

	/**
	 * 对象转json
	 * 
	 * @param obj
	 *            要装换的对象
	 * @param info
	 *            rsa秘钥
	 */
	public static String ObjectToJsonRSACode(Object obj, String info) {
		String str = gson.toJson(obj);
		// The Gson output goes to MyRsaCodeUtil.RSAJiaMi together with info, and that call's
		// result is returned.
		String resoult = MyRsaCodeUtil.RSAJiaMi(str, info);
		System.out.println("=22=>" + resoult);
		return resoult;
	}

	/**
	 * 解密后json转对象，失败返回null
	 */
	public static Object JsonToObjectRSACodeDeCode(String encrypted, Type type) {
		Object ret;
		String json;
		try {
			// Decoding uses AES.decode, whatever the method name says, and any exception from it
			// or from Gson falls through to return null.
			json = com.miletra.zhengwuting.frame.util.AES.decode(encrypted);
			ret = gson.fromJson(json, type);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}
