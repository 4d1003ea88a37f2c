/*
 * Binds a list of Photo entries to grid cells: each cell's picture is loaded by Glide from the
 * photo's url, off the main thread, and its two text lines come from title and subtitle. The list
 * is kept by reference and read for both the count and binding.
 */
package com.bramerel.newcurrencyphotoframe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.newcurrencyphotoframe.R;
import com.bramerel.newcurrencyphotoframe.model.Photo;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The start screen's photo grid: each picture loaded from its url, with its title and subtitle.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

    private final Context context;
    private final List<Photo> photos;

    public PhotoAdapter(Context context, List<Photo> photos) {
        this.context = context;
        this.photos = photos;
    }

    /**
     * Looks the three views up once per cell, so binding does no findViewById.
     */
    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView subtitle;

        PhotoHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_item);
            title = view.findViewById(R.id.tv_title);
            subtitle = view.findViewById(R.id.tv_subtitle);
        }
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the cell to the parent itself.
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.lout_item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        Photo photo = photos.get(position);
        // Loading into a recycled cell's ImageView replaces any load still pending for that view,
        // so an earlier picture does not land in a reused cell.
        Glide.with(context).load(photo.getUrl()).into(holder.image);
        holder.title.setText(photo.getTitle());
        holder.subtitle.setText(photo.getSubtitle());
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }
}
