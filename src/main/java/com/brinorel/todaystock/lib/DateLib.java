/*
 * Lazily created single instance that formats the current moment in the device's default time
 * zone, either dashed (2026-12-17) or packed (20261217).
 */
package com.brinorel.todaystock.lib;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateLib {
    protected DateLib() {
    }

    /**
     * volatile makes the double-checked locking in getInstance safe: another thread sees either
     * null or a fully built object.
     */
    private static volatile DateLib instance = null;

    public static DateLib getInstance() {
        if (instance == null) {
            synchronized (DateLib.class) {
                if (instance == null)
                    instance = new DateLib();
            }
        }
        return instance;
    }

    /**
     * Today as yyyy-MM-dd, the form StringLib.getDateYMD cuts from a date-time.
     */
    public String getYMD() {
        // A new formatter on each call means no SimpleDateFormat, which is not thread-safe, is
        // shared between callers.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(new Date());
    }

    /**
     * Today as yyyyMMdd.
     */
    public String getYearMonthDay() {
        return new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());
    }
}
