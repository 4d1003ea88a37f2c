package com.bramerel.newcurrencyphotoframe.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * String values kept in the app's default shared preferences.
 */
public class PreferenceUtils {

    /**
     * Returns "" for a key that was never written, so callers can compare with equals.
     */
    public static String getValue(Context context, String key) {
        // Never null for an unset key, so callers need no null check.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void setValue(Context context, String key, String value) {
        // apply writes to disk in the background, but a getValue right after already sees the new
        // value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
