// Stand-in for the com.peace.help helper library (no package of it exists): keeps the
// application context for the other helpers and the debug switch.
package com.peace.help;

import android.app.Application;

public class HelpUtils {
    static Application application;
    static boolean debug;

    public static void init(Application app) {
        application = app;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
