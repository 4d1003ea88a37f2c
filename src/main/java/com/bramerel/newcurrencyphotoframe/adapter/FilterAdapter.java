/*
 * Shows each FilterItem's thumbnail in a picture cell and hands the tapped item's filter to the
 * FilterSelectListener.
 */
package com.bramerel.newcurrencyphotoframe.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bramerel.newcurrencyphotoframe.utils.FilterSelectListener;

import java.util.List;

/**
 * The effects list: each filtered thumbnail; a tap applies that filter to the photo.
 */
public class FilterAdapter extends ImageItemAdapter {

    /**
     * Kept by reference, so binding and the item count read the list as it stands at that moment.
     */
    private final List<FilterItem> items;
    private final FilterSelectListener listener;

    public FilterAdapter(List<FilterItem> items, FilterSelectListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected void bindImage(ImageView imageView, int position) {
        // The thumbnail is drawn as stored; FilterManager.processItems is what renders the
        // filtered version into it.
        imageView.setImageBitmap(items.get(position).thumbnail);
    }

    @Override
    protected void onItemClick(View view, int position) {
        listener.onFilterSelected(items.get(position).filter);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
