/*
 * Callback through which the effects list reports the chosen filter.
 */
package com.bramerel.newcurrencyphotoframe.utils;

import com.zomato.photofilters.imageprocessors.Filter;

public interface FilterSelectListener {

    void onFilterSelected(Filter filter);
}
