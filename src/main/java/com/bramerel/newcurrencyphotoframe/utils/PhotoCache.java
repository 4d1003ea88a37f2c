package com.bramerel.newcurrencyphotoframe.utils;

import android.content.Context;

/**
 * The photo list as the JSON string saved last; "" while nothing is cached.
 */
public class PhotoCache {

    private static final String KEY_PHOTOS = "photo_cache";

    public static String getPhotos(Context context) {
        return PreferenceUtils.getValue(context, KEY_PHOTOS);
    }

    public static void savePhotos(Context context, String photosJson) {
        // Stored unchanged; getPhotos returns exactly this string.
        PreferenceUtils.setValue(context, KEY_PHOTOS, photosJson);
    }
}
