/*
 * Lists font file names, each drawn in its own font loaded from the assets' font folder, and on a
 * tap passes the tapped position to the text screen's onFontFileSelected. It builds its own text
 * cells rather than using the picture-cell base.
 */
package com.bramerel.newcurrencyphotoframe.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.newcurrencyphotoframe.R;
import com.bramerel.newcurrencyphotoframe.activity.AddTextActivity;

/**
 * The font grid: each font's name drawn in that font; a tap picks the font.
 */
public class TextStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final AddTextActivity activity;
    private final String[] fontFiles;

    public TextStyleAdapter(AddTextActivity activity, String[] fontFiles) {
        this.activity = activity;
        this.fontFiles = fontFiles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.lout_item_textstyle, parent, false);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position read at click time; NO_POSITION while the cell is being removed or the
                // data is changing, so such taps are ignored.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    activity.onFontFileSelected(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView name = (TextView) holder.itemView;
        String fontFile = fontFiles[position];
        // Strips the last extension for the label: "Roboto.ttf" becomes "Roboto", "a.b.otf"
        // becomes "a.b"; a name without a dot is kept whole.
        name.setText(fontFile.replaceFirst("\\.[^.]*$", ""));
        // The asset path is "font/" plus the full file name, extension included; a Typeface is
        // created on every bind.
        name.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/" + fontFile));
    }

    @Override
    public int getItemCount() {
        return fontFiles.length;
    }
}
