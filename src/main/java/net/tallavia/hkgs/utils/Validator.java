package net.tallavia.hkgs.utils;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import net.tallavia.hkgs.HappyApp;

/**
 * The installed version, and the rules of the account, phone and email fields.
 */
public class Validator {

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionCode : 0;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionName : "";
    }

    private static PackageInfo getPackageInfo() {
        try {
            HappyApp app = HappyApp.getInstance();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** Letters, digits and underscores, 4 to 20 of them. */
    public static boolean isValidAccount(String account) {
        return !TextUtils.isEmpty(account) && account.matches("[A-Za-z0-9_]{4,20}");
    }

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
