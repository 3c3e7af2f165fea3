// Stand-in for the com.peace.help helper library (no package of it exists): a short toast.
package com.peace.help.utils;

import android.content.Context;
import android.widget.Toast;

public class AlertUtils {
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
