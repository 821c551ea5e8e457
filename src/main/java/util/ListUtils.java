/*
 * Null-tolerant list helpers, so callers need no null check first.
 */
package util;

import java.util.List;

public class ListUtils {

    /**
     * The number of elements, 0 for null.
     */
    public static int getSize(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
