/*
 * Stores and reads one string, the today-pick date, in the app's default SharedPreferences, using
 * the context given at construction.
 */
package com.brinorel.todaystock.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefLib {

    Context context;

    private String TODAY_PICK_DATE = "TODAY_PICK_DATE";

    public PrefLib(Context context) {
        this.context = context;
    }

    public void setTodayPickDate(String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(TODAY_PICK_DATE , value);
        // apply writes to disk asynchronously, but getTodayPickDate sees the new in-memory value
        // at once.
        editor.apply();
    }

    public String getTodayPickDate() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(TODAY_PICK_DATE, "");
    }
}
