/*
 * Every method opens the same private preferences file by name, so values written in one screen
 * are read in any other.
 */
package com.evtavo.tempo.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's values in the shared preferences file Constants.MyPREFERENCES.
 */
public class PreferenceConnector {

    public static String readString(Context context, String key, String defValue) {
        // Returns defValue when the key is absent.
        return getPreferences(context).getString(key, defValue);
    }

    public static void writeString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE);
    }
}
