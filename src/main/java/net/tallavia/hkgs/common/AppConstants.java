/*
 * Shared string keys for intent extras and a broadcast action, plus a default request code.
 */
package net.tallavia.hkgs.common;

public class AppConstants {
    public static class IntentExtras {

        /**
         * These keys are static but not final, so any code can reassign them, and sender and
         * receiver must read the same value.
         */
        public static String URL_SHOW = "Intent_ToUrlShow";
        public static String NEWS_DETAIL = "Intent_ToNewsDetail";
        public static String ALERT_CONTENT = "Intent_ToAlertContent";
        public static String TAX_AREA_LIST = "Intent_Tax_Area_List";
        public static String TAX_AREA_LOCATION = "Intent_Tax_Area_Location";
        public static String TAX_AREA_TIME = "Intent_Tax_Area_TimeEntity";


        public static String MANAGER_SERVICE = "Intent_ManagerService";

    }

    public static class BroadcastActions {
        public static String DOWN_START_ACTION = "BroadcastAction_DownStart";

    }


    public class RequestCode {
        public final static int DEFAULT_CODE = 101;
    }
}
