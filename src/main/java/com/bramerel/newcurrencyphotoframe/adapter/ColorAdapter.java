/*
 * Shows each entry of the colors array as a solid swatch in a picture cell and, on a tap, passes
 * the swatch view, its colour and its position to the text screen's onColorSelected.
 */
package com.bramerel.newcurrencyphotoframe.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bramerel.newcurrencyphotoframe.activity.AddTextActivity;

/**
 * The colour swatches of the text screen: a tap colours the text.
 */
public class ColorAdapter extends ImageItemAdapter {

    private final AddTextActivity activity;
    private final int[] colors;

    public ColorAdapter(AddTextActivity activity, int[] colors) {
        this.activity = activity;
        this.colors = colors;
    }

    @Override
    protected void bindImage(ImageView imageView, int position) {
        // Each entry is a packed colour int, drawn as a ColorDrawable that fills the cell.
        imageView.setImageDrawable(new ColorDrawable(colors[position]));
    }

    @Override
    protected void onItemClick(View view, int position) {
        activity.onColorSelected(view, colors[position], position);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }
}
