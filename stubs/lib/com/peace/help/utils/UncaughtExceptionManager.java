// Stand-in for the com.peace.help helper library (no package of it exists): logs an uncaught
// exception through LogHelp, then hands it to the handler that was there before.
package com.peace.help.utils;

import android.app.Application;

import com.peace.help.LogHelp;

public class UncaughtExceptionManager {
    private static final UncaughtExceptionManager instance = new UncaughtExceptionManager();

    public static UncaughtExceptionManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                LogHelp.e("UncaughtException", e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }
}
