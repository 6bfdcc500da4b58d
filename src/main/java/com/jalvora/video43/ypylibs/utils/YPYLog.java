package com.jalvora.video43.ypylibs.utils;

import android.util.Log;

/**
 * Logging that can be switched off for release builds.
 */
public class YPYLog {
    private static boolean isDebug = true;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }
}
