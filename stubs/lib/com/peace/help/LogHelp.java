// Stand-in for the com.peace.help helper library (no package of it exists): logging to logcat
// while DEBUG is on, and also to <files dir>/<package name>.log while writing is on.
package com.peace.help;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogHelp {
    private static String packName = "app";
    private static boolean debug;
    private static boolean isWrite;

    public static void setPackName(String name) {
        packName = name;
    }

    public static void setDEBUG(boolean isDebug) {
        debug = isDebug;
    }

    public static void setIsWrite(boolean write) {
        isWrite = write;
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
        write("I", tag, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
        write("D", tag, msg);
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
        write("E", tag, msg);
    }

    public static void e(String tag, Throwable e) {
        e(tag, Log.getStackTraceString(e));
    }

    private static synchronized void write(String level, String tag, String msg) {
        if (!isWrite || HelpUtils.application == null) {
            return;
        }
        File file = new File(HelpUtils.application.getFilesDir(), packName + ".log");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(System.currentTimeMillis() + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
        }
    }
}
