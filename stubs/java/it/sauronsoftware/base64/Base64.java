// Stands in for sauronsoftware's Base64: hands on to java.util.Base64, with text as UTF-8.
// decode() ignores line breaks in its input.
package it.sauronsoftware.base64;

import java.nio.charset.StandardCharsets;

public class Base64 {
    public static String encode(String text) {
        return java.util.Base64.getEncoder()
                .encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String text) {
        return new String(java.util.Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
    }
}
