package com.belretra.citybao.utils;

import org.json.JSONObject;

/**
 * Reads a value of a server reply by its flat key ("model.pkid"); arrays and objects come back
 * as their JSON text.
 */
public class JSONUtil {

    public static String getValue(JSONObject json, String key, String defaultValue) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return String.valueOf(json.opt(key));
    }
}
