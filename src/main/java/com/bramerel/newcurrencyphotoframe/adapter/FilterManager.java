package com.bramerel.newcurrencyphotoframe.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the filter items of the effects list and renders their thumbnails.
 */
public class FilterManager {

    /**
     * Static, so items outlive the screen until clearItems; without that call a new set piles onto
     * the old one.
     */
    private static final List<FilterItem> items = new ArrayList<>();

    public static void clearItems() {
        items.clear();
    }

    public static void addItem(FilterItem item) {
        items.add(item);
    }

    /**
     * Runs each thumbnail through its own filter. The items share one bitmap, so each filter gets
     * a copy of its own.
     */
    public static List<FilterItem> processItems(Context context) {
        for (FilterItem item : items) {
            item.thumbnail = item.filter.processFilter(item.thumbnail.copy(Bitmap.Config.ARGB_8888, true));
        }
        // A copy, so a later clearItems does not empty a list an adapter already holds.
        return new ArrayList<>(items);
    }
}
