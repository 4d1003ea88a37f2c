package com.bramerel.newcurrencyphotoframe.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

/**
 * The frame grid: a tap hands the frame's position back in the "pos" extra and closes the screen.
 */
public class CurrencyAdapter extends ImageItemAdapter {

    private final Activity activity;
    private final int[] frames;

    public CurrencyAdapter(Activity activity, int[] frames) {
        this.activity = activity;
        this.frames = frames;
    }

    @Override
    protected void bindImage(ImageView imageView, int position) {
        imageView.setImageResource(frames[position]);
    }

    @Override
    protected void onItemClick(View view, int position) {
        // Only the grid position goes back, not a drawable id, so the receiver must index an array
        // in the same order as frames.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("pos", position));
        // setResult comes first, so the result is set before the screen closes.
        activity.finish();
    }

    @Override
    public int getItemCount() {
        return frames.length;
    }
}
