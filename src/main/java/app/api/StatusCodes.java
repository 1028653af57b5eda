/*
 * Holds status codes as string constants whose text is the digits in each name, so callers compare
 * codes with equals on the text, not numerically. Constants are grouped by leading digits and
 * numbering inside a group has gaps.
 */
package app.api;

public final class StatusCodes {

    /**
     * The only three-digit code; as text, "999" does not match "0999".
     */
    public static final String CODE_999 = "999";

    /**
     * This group is declared ahead of the 1000-range groups; declaration order has no effect on
     * any value.
     */
    public static final String CODE_2000 = "2000";
    public static final String CODE_2001 = "2001";
    public static final String CODE_2002 = "2002";
    public static final String CODE_2003 = "2003";

    public static final String CODE_1113 = "1113";
    public static final String CODE_1114 = "1114";

    /**
     * Numbers in this group are not contiguous: 1203, 1210 and 1212 are not defined, so a code
     * cannot be derived by adding an offset to the group's first value.
     */
    public static final String CODE_1200 = "1200";
    public static final String CODE_1201 = "1201";
    public static final String CODE_1202 = "1202";
    public static final String CODE_1204 = "1204";
    public static final String CODE_1205 = "1205";
    public static final String CODE_1206 = "1206";
    public static final String CODE_1207 = "1207";
    public static final String CODE_1208 = "1208";
    public static final String CODE_1209 = "1209";
    public static final String CODE_1211 = "1211";
    public static final String CODE_1213 = "1213";
    public static final String CODE_1214 = "1214";

    /**
     * 1303 is not defined between 1302 and 1304.
     */
    public static final String CODE_1300 = "1300";
    public static final String CODE_1301 = "1301";
    public static final String CODE_1302 = "1302";
    public static final String CODE_1304 = "1304";
    public static final String CODE_1305 = "1305";
    public static final String CODE_1306 = "1306";

    /**
     * This group starts at 1402 and skips 1403.
     */
    public static final String CODE_1402 = "1402";
    public static final String CODE_1404 = "1404";
    public static final String CODE_1405 = "1405";
    public static final String CODE_1406 = "1406";
    public static final String CODE_1407 = "1407";
    public static final String CODE_1408 = "1408";
    public static final String CODE_1409 = "1409";
    public static final String CODE_1410 = "1410";
    public static final String CODE_1411 = "1411";
    public static final String CODE_1412 = "1412";
    public static final String CODE_1413 = "1413";

    /**
     * 1603 and 1604 are not defined.
     */
    public static final String CODE_1600 = "1600";
    public static final String CODE_1601 = "1601";
    public static final String CODE_1602 = "1602";
    public static final String CODE_1605 = "1605";

    public static final String CODE_1700 = "1700";
    public static final String CODE_1701 = "1701";
    public static final String CODE_1702 = "1702";
    public static final String CODE_1703 = "1703";
    public static final String CODE_1704 = "1704";
    public static final String CODE_1705 = "1705";

    public static final String CODE_1800 = "1800";
    public static final String CODE_1801 = "1801";
    public static final String CODE_1802 = "1802";

    public static final String CODE_1900 = "1900";
    public static final String CODE_1901 = "1901";

    /**
     * The 2300 group is followed by one that starts at 2401 rather than 2400.
     */
    public static final String CODE_2300 = "2300";
    public static final String CODE_2301 = "2301";
    public static final String CODE_2302 = "2302";
    public static final String CODE_2303 = "2303";

    public static final String CODE_2401 = "2401";
    public static final String CODE_2402 = "2402";
    public static final String CODE_2403 = "2403";
    public static final String CODE_2404 = "2404";
    public static final String CODE_2405 = "2405";

    public static final String CODE_2500 = "2500";
    public static final String CODE_2501 = "2501";
    public static final String CODE_2502 = "2502";
    public static final String CODE_2503 = "2503";
}
