/*
 * Shows each overlay drawable id in a picture cell; a tap passes only the tapped position, not the
 * drawable id, to the main screen's setGlarFrame.
 */
package com.bramerel.newcurrencyphotoframe.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bramerel.newcurrencyphotoframe.activity.MainActivity;

/**
 * The overlay list: a tap lays that overlay over the photo.
 */
public class GlarAdapter extends ImageItemAdapter {

    private final MainActivity activity;
    /**
     * Drawable resource ids, one per cell, in display order.
     */
    private final int[] overlays;

    public GlarAdapter(MainActivity activity, int[] overlays) {
        this.activity = activity;
        this.overlays = overlays;
    }

    @Override
    protected void bindImage(ImageView imageView, int position) {
        imageView.setImageResource(overlays[position]);
    }

    @Override
    protected void onItemClick(View view, int position) {
        activity.setGlarFrame(position);
    }

    @Override
    public int getItemCount() {
        return overlays.length;
    }
}
