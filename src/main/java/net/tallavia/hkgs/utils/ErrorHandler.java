package net.tallavia.hkgs.utils;

import android.content.Context;
import android.text.TextUtils;

import com.peace.help.utils.AlertUtils;

import net.tallavia.hkgs.base.StateException;

/**
 * Tells the user about a failed request: a toast of the error's message, or of its code when it
 * has none.
 */
public class ErrorHandler {

    public static void handle(Context context, StateException e) {
        showError(context, e);
    }

    public static void showError(Context context, StateException e) {
        if (context == null || e == null) {
            return;
        }
        String message = e.getMessage();
        if (TextUtils.isEmpty(message)) {
            message = "请求失败(" + e.getExceptionCode() + ")";
        }
        AlertUtils.showToast(context, message);
    }
}
