/*
 * Shared integer constants for three modes: none, single and multi.
 */
package constant;

public class Constants {
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
}
