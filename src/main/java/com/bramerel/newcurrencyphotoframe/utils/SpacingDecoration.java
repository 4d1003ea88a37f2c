/*
 * Adds a left gap before each list item except the first, so gaps fall only between items.
 */
package com.bramerel.newcurrencyphotoframe.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a fixed space between the items of a horizontal list.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacingDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The position is 0 for the first item and NO_POSITION (-1) for a removed view, so neither
        // gets a gap.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = space;
        }
    }
}
