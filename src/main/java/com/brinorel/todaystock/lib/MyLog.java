/*
 * Wraps Log.d and Log.e behind a static enabled flag; every method returns without logging while
 * that flag is false, which is its default.
 */
package com.brinorel.todaystock.lib;

import android.util.Log;

public class MyLog {

    private static boolean enabled;

    public static void d(String tag, String msg) {
        if(!enabled)
            return;
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        if(!enabled)
            return;
        Log.d("tag", msg);
    }

    /**
     * Prefixes the message with the class's fully qualified name and a dot.
     */
    public static void d(String tag, Class<?> clazz, String msg) {
        if(!enabled)
            return;
        Log.d(tag, clazz.getName() + "." + msg);
    }

    public static void e(String tag, String msg) {
        if(!enabled)
            return;
        Log.e(tag, msg);
    }
}
