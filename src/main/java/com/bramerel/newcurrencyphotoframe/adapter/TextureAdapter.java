/*
 * Shows each texture drawable in a picture cell and on a tap passes the position, not the drawable
 * id, to the text screen's applyTexture.
 */
package com.bramerel.newcurrencyphotoframe.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bramerel.newcurrencyphotoframe.activity.AddTextActivity;

/**
 * The texture swatches of the text screen: a tap paints the text with that texture.
 */
public class TextureAdapter extends ImageItemAdapter {

    private final AddTextActivity activity;
    /**
     * Drawable resource ids in display order; a cell's position is its index here.
     */
    private final int[] textures;

    public TextureAdapter(AddTextActivity activity, int[] textures) {
        this.activity = activity;
        this.textures = textures;
    }

    @Override
    protected void bindImage(ImageView imageView, int position) {
        imageView.setImageResource(textures[position]);
    }

    @Override
    protected void onItemClick(View view, int position) {
        activity.applyTexture(position);
    }

    @Override
    public int getItemCount() {
        return textures.length;
    }
}
