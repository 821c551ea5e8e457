/*
 * Turns a millisecond timestamp held as text into a "yyyy-MM-dd HH:mm" string in the device's
 * default time zone and locale, passing empty or non-numeric input back as described.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Formats a time given as milliseconds since the epoch (as the server sends createTime) as
     * "yyyy-MM-dd HH:mm". Null or "" gives ""; text that is not a number is returned as it is.
     */
    public static String formatDate(String millis) {
        if (StringUtils.isEmpty(millis)) {
            return "";
        }
        long time;
        try {
            // Surrounding spaces are trimmed first, so " 0 " parses; a number beyond the long
            // range also lands in the catch.
            time = Long.parseLong(millis.trim());
        } catch (NumberFormatException e) {
            return millis;
        }
        // A new formatter is made on each call, because SimpleDateFormat instances are not
        // thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return format.format(new Date(time));
    }
}
