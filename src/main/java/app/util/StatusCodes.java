/*
 * Holds status codes as public static strings, each holding its own digits as text. The fields are
 * not final, so any code can reassign one, and every later reader sees the new value.
 */
package app.util;

public class StatusCodes {
    /**
     * code10000Alt and code10000 start with the same text, so each matches the same input. They
     * are separate fields, though, so reassigning one leaves the other unchanged.
     */
    public static String code10000Alt = "10000";
    public static String code10000 = "10000";
    public static String code10001 = "10001";
    public static String code10002 = "10002";
    public static String code11001 = "11001";
    public static String code11002 = "11002";
    public static String code11003 = "11003";
    public static String code11004 = "11004";
    public static String code11005 = "11005";
    public static String code11006 = "11006";
    public static String code11007 = "11007";
    public static String code12001 = "12001";
    public static String code12002 = "12002";
    public static String code12003 = "12003";
    public static String code12004 = "12004";
    public static String code12005 = "12005";
    public static String code12006 = "12006";
    public static String code13001 = "13001";
    public static String code13002 = "13002";
    public static String code13004 = "13004";
    public static String code13005 = "13005";
    public static String code13006 = "13006";
    public static String code13007 = "13007";
    public static String code14001 = "14001";
    public static String code14002 = "14002";
    public static String code14004 = "14004";
    public static String code14005 = "14005";
    public static String code14006 = "14006";
    public static String code14007 = "14007";
    /**
     * From here the codes have six digits instead of five. Compared as strings, only identical
     * text matches. Numeric value plays no part, so "0147001" is not equal to code147001 under
     * String.equals.
     */
    public static String code147001 = "147001";
    public static String code147002 = "147002";
    public static String code147003 = "147003";
    public static String code148001 = "148001";
    public static String code148002 = "148002";
    public static String code149001 = "149001";
    public static String code149002 = "149002";
    public static String code149003 = "149003";
    public static String code190001 = "190001";
    public static String code190002 = "190002";
    public static String code200001 = "200001";
    public static String code200002 = "200002";
    public static String code200003 = "200003";
    public static String code200004 = "200004";

    public static String code200005 = "200005";
    public static String code299999 = "299999";

    /**
     * These are declared in descending order, unlike the ascending runs above. Declaration order
     * has no effect on any value.
     */
    public static String code299998 = "299998";
    public static String code299997 = "299997";
    public static String code299996 = "299996";
}
