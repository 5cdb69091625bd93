package com.belretra.citybao.utils;

/**
 * String checks and the unicode escaping used in the request logs.
 */
public class StringUtil {

    /** Where the city server serves uploaded and generated files. */
    private static final String FILE_SERVER = "http://app.city.example:8080/city";

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isEmptyAfterTrim(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Turns a path that the city server returns into its full address. */
    public static String getFullUrl(String relPath) {
        if (isEmpty(relPath) || relPath.startsWith("http")) {
            return relPath;
        }
        return FILE_SERVER + (relPath.startsWith("/") ? "" : "/") + relPath;
    }

    /** Escapes every non-ASCII character as \\uXXXX. */
    public static String str2Unicode(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c < 128) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /** Turns every \\uXXXX escape back into its character. */
    public static String unicode2Str(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            if (s.startsWith("\\u", i) && i + 6 <= s.length()) {
                try {
                    sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: copied as it is
                }
            }
            sb.append(s.charAt(i++));
        }
        return sb.toString();
    }
}
