// Stand-in for the com.peace.help helper library (no package of it exists): date formatting.
package com.peace.help.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {
    public static String toStrDateFromCalendarByFormat(Calendar calendar, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(calendar.getTime());
    }
}
