/*
 * Storage keys for DataHelper's shared-preference store; AppDataCache and LoginCache use the first
 * three.
 */
package net.tallavia.hkgs.common;

public class CacheKeys {
    public static String LOGIN_KEY = "login_data";
    public static String UPDATE_KEY = "update_data";
    public static String TAX_AREA_KEY = "TaxAreaResultEntity_data";
    public static String LOCATION_KEY = "location0_data";
}
