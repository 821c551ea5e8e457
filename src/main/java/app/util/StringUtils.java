/*
 * Null-safe emptiness checks on any CharSequence, with isNotEmpty the exact negation of isEmpty.
 */
package app.util;

public class StringUtils {

    /**
     * True for null or "". A string of spaces is not empty.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }
}
