/*
 * Shows short toasts styled as success, info or error through Toasty, without icons, and plain
 * long toasts through the platform Toast; the overloads take either a string resource id or the
 * text itself.
 */
package com.brinorel.todaystock.lib;

import android.content.Context;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

public class MyToast {

    public static void s(Context context, int resId) {
        Toasty.success(context, context.getString(resId), Toast.LENGTH_SHORT, false).show();
    }

    public static void s(Context context, String msg) {
        Toasty.success(context, msg, Toast.LENGTH_SHORT, false).show();
    }

    /**
     * The duration is passed through unchanged, so Toast.LENGTH_SHORT or Toast.LENGTH_LONG are the
     * expected values.
     */
    public static void s(Context context, String message, int duration) {
        Toasty.success(context, message, duration, false).show();
    }

    public static void i(Context context, int resId) {
        Toasty.info(context, context.getString(resId), Toast.LENGTH_SHORT, false).show();
    }

    public static void i(Context context, String msg) {
        Toasty.info(context, msg, Toast.LENGTH_SHORT, false).show();
    }

    public static void e(Context context, int resId) {
        Toasty.error(context, context.getString(resId), Toast.LENGTH_SHORT, false).show();
    }

    public static void e(Context context, String msg) {
        Toasty.error(context, msg, Toast.LENGTH_SHORT, false).show();
    }


    /**
     * Plain platform toast with LENGTH_LONG and no Toasty styling.
     */
    public static void l(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void l(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the same short success toast as s(Context, String).
     */
    public static void check(Context context, String msg) {
        Toasty.success(context, msg, Toast.LENGTH_SHORT, false).show();
    }

}
