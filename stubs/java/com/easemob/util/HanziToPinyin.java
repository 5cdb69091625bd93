// Stand-in for the easemob chat SDK: maps each character to a token whose target is the pinyin
// initial (upper case) of a common Chinese character, or the character itself otherwise.
package com.easemob.util;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class HanziToPinyin {
    // First GB2312 code of each initial; level-1 hanzi (B0A1..D7F9) are sorted by pinyin.
    private static final int[] START = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614,
            48119, 49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698,
            52980, 53689, 54481, 55290};
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final Charset GB2312 = Charset.forName("GB2312");
    private static final HanziToPinyin INSTANCE = new HanziToPinyin();

    public static class Token {
        public String target;
    }

    public static HanziToPinyin getInstance() {
        return INSTANCE;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        for (int i = 0; i < input.length(); i++) {
            Token t = new Token();
            t.target = initial(input.charAt(i));
            tokens.add(t);
        }
        return tokens;
    }

    private static String initial(char c) {
        byte[] b = String.valueOf(c).getBytes(GB2312);
        if (c >= 0x80 && b.length == 2) {
            int code = (b[0] & 0xff) << 8 | (b[1] & 0xff);
            for (int i = INITIALS.length() - 1; i >= 0 && code < START[START.length - 1]; i--) {
                if (code >= START[i]) {
                    return String.valueOf(INITIALS.charAt(i));
                }
            }
        }
        return String.valueOf(c);
    }
}
