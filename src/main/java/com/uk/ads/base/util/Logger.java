/*
 * Static logcat wrapper: debug messages are dropped unless init turned debug on, while errors
 * always log. init replaces the tag.
 */
package com.uk.ads.base.util;

import android.util.Log;

public class Logger {
    private static boolean debug;
    private static String tag = "OTTOAD";

    public static void init(boolean debugMode, String target, String logTag) { debug = debugMode; tag = logTag; }
    /**
     * String.valueOf makes a null message print as the text null instead of throwing.
     */
    public static void debug(String msg) { if (debug) Log.d(tag, String.valueOf(msg)); }
    public static void error(String msg) { Log.e(tag, String.valueOf(msg)); }
}
