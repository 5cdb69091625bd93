/*
 * Prepares parameters for signing. paraFilter copies a JSON object or map, dropping null values,
 * JSON null, values whose text is empty, and any key equal to sign ignoring case. createLinkString
 * then joins what is left as key=value pairs sorted by key and separated by &.
 */
package com.selbelix.pay.sdk.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 待签名参数的整理：去掉空值和签名字段，按参数名排序拼成 k1=v1&k2=v2
 */
public class HttpUtil {

	public static Map<String, Object> paraFilter(JSONObject json) {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, json.opt(key));
		}
		return paraFilter(map);
	}

	public static Map<String, Object> paraFilter(Map<String, Object> params) {
		Map<String, Object> result = new HashMap<String, Object>();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			Object value = e.getValue();
			// Only a value whose toString is exactly empty is dropped; a value of spaces is kept
			// and signed.
			if (value == null || JSONObject.NULL.equals(value) || "".equals(value.toString())
					|| "sign".equalsIgnoreCase(e.getKey())) {
				continue;
			}
			result.put(e.getKey(), value);
		}
		return result;
	}

	public static String createLinkString(Map<String, Object> params) {
		List<String> keys = new ArrayList<String>(params.keySet());
		// Natural String order compares char codes, so uppercase keys sort first: {b=2, A=1, a=3}
		// gives A=1&a=3&b=2.
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(key).append('=').append(params.get(key));
		}
		return sb.toString();
	}
}
