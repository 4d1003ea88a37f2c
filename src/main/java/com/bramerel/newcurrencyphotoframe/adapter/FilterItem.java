package com.bramerel.newcurrencyphotoframe.adapter;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * A filter and the thumbnail that shows it.
 */
public class FilterItem {

    /**
     * processItems replaces this in place with the filtered copy.
     */
    public Bitmap thumbnail;
    public Filter filter;
}
