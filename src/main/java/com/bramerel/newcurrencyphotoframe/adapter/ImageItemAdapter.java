/*
 * Inflates one picture cell per item, lets subclasses fill it through bindImage and turns a tap on
 * a cell into onItemClick with its current position; subclasses add only the image, the action and
 * the count.
 */
package com.bramerel.newcurrencyphotoframe.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramerel.newcurrencyphotoframe.R;

/**
 * A list of picture cells (lout_item_image) that reports a tap with the cell's position.
 */
public abstract class ImageItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected abstract void bindImage(ImageView imageView, int position);

    protected abstract void onItemClick(View view, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lout_item_image, parent, false);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time so it reflects moves; NO_POSITION during a removal or data
                // change drops the tap.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds only while the root of lout_item_image is an ImageView.
        bindImage((ImageView) holder.itemView, position);
    }
}
