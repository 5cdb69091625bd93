/*
 * Only null counts as empty, so an empty string or collection is not empty.
 */
package com.belretra.citybao.utils;

/**
 * Null checks.
 */
public class CommonUtil {

    public static boolean isEmpty(Object o) {
        return o == null;
    }

    public static boolean isNotEmpty(Object o) {
        return o != null;
    }
}
