/*
 * Integer request codes, each constant named after its own value so the name gives the number; the
 * class holds only these constants.
 */
package net.tallavia.hkgs.common;

public class RequestCodes {

    /**
     * All values are distinct, ranging from 1501 to 3000; changing a value without renaming its
     * constant would break the name-equals-value pattern.
     */
    public static final int REQUEST_CODE_2000 = 2000;
    public static final int REQUEST_CODE_3000 = 3000;
    public static final int REQUEST_CODE_1501 = 1501;
    public static final int REQUEST_CODE_1502 = 1502;
    public static final int REQUEST_CODE_1503 = 1503;
    public static final int REQUEST_CODE_1504 = 1504;
    public static final int REQUEST_CODE_1511 = 1511;
    public static final int REQUEST_CODE_1512 = 1512;
    public static final int REQUEST_CODE_1513 = 1513;
    public static final int REQUEST_CODE_1514 = 1514;
    public static final int REQUEST_CODE_1516 = 1516;
    public static final int REQUEST_CODE_1520 = 1520;
    public static final int REQUEST_CODE_1521 = 1521;
    public static final int REQUEST_CODE_1531 = 1531;
    public static final int REQUEST_CODE_1555 = 1555;
    public static final int REQUEST_CODE_1590 = 1590;
    public static final int REQUEST_CODE_1591 = 1591;
    public static final int REQUEST_CODE_1592 = 1592;
    public static final int REQUEST_CODE_1593 = 1593;

    public static final int REQUEST_CODE_1595 = 1595;
}
