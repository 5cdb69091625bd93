package com.belretra.citybao.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the notice screens write them: "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String getDateTime() {
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }

    /** Milliseconds since 1970 of a "yyyy-MM-dd HH:mm:ss" time; 0 when it does not parse. */
    public static long getTime1970(String time) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
