/*
 * Reads flags from the app's default shared preferences; isAdsEnabled reports true when the ads
 * flag was never written.
 */
package com.bramerel.newcurrencyphotoframe.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * App-wide flags. Ads are on unless the flag was stored off.
 */
public class AppPreferences {

    private static final String KEY_ADS_ENABLED = "ads_enabled";

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isAdsEnabled() {
        // Defaults to true, so only a stored false turns ads off.
        return preferences.getBoolean(KEY_ADS_ENABLED, true);
    }
}
