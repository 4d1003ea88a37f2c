package com.bramerel.newcurrencyphotoframe.activity;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Host fix, set in robolectric.properties: Robolectric lists the files of sub-folders as
 * "folder/file", where Android lists the sub-folder's own name once. The sticker screen lists
 * its folders that way.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class AssetListShadow extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        // Entries that share a sub-folder collapse into one. For example, "coin/coin_1.png" and
        // "coin/coin_2.png" both become "coin".
        String[] entries = ShadowArscAssetManager14.nativeList(ptr, path);
        if (entries == null) {
            return null;
        }
        // A LinkedHashSet drops the repeats but keeps the first-seen order of the listing.
        Set<String> names = new LinkedHashSet<>();
        for (String entry : entries) {
            names.add(entry.contains("/") ? entry.substring(0, entry.indexOf('/')) : entry);
        }
        return names.toArray(new String[0]);
    }
}
