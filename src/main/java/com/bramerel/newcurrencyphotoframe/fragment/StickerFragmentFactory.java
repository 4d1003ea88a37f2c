/*
 * Builds one tab of the sticker picker: newInstance stores the folder name in the fragment
 * arguments, and onCreateView lists that folder under the assets root named by a string resource
 * and shows the files in a four-column grid. A tap returns the sticker's asset path as the
 * activity result and finishes the activity. A failed listing leaves the grid empty.
 */
package com.bramerel.newcurrencyphotoframe.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramerel.newcurrencyphotoframe.R;
import com.bramerel.newcurrencyphotoframe.adapter.ImageItemAdapter;

import java.io.IOException;
import java.io.InputStream;

/**
 * One sticker tab: the stickers of one assets folder in a grid. A tap returns the sticker's asset
 * path in the "sticker" extra and closes the sticker screen.
 */
public class StickerFragmentFactory extends Fragment {

    /**
     * Argument key; arguments survive the fragment being re-created, unlike constructor
     * parameters.
     */
    private static final String ARG_FOLDER = "folder";

    public static StickerFragmentFactory newInstance(String folder) {
        StickerFragmentFactory fragment = new StickerFragmentFactory();
        Bundle args = new Bundle();
        args.putString(ARG_FOLDER, folder);
        // The framework re-creates fragments through the no-argument constructor, so the folder
        // has to travel in the arguments.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView stickerList = (RecyclerView) inflater.inflate(R.layout.lout_sticker_fragment, container, false);
        stickerList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // For example, a root of "stickers" and a folder of "animals" give "stickers/animals";
        // each file path then adds "/" and the file name.
        final String folder = getString(R.string.assests_folder) + "/" + getArguments().getString(ARG_FOLDER);
        // Starts empty so that an IOException from list leaves a zero-item grid instead of a null
        // array.
        String[] listed = new String[0];
        try {
            listed = getActivity().getAssets().list(folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Copied to a final local so the anonymous adapter can capture it.
        final String[] files = listed;
        stickerList.setAdapter(new ImageItemAdapter() {
            @Override
            protected void bindImage(ImageView imageView, int position) {
                // Each bind decodes the full image from assets again; try-with-resources closes
                // the stream even if decoding fails.
                try (InputStream in = getActivity().getAssets().open(folder + "/" + files[position])) {
                    imageView.setImageBitmap(BitmapFactory.decodeStream(in));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onItemClick(View view, int position) {
                Activity activity = getActivity();
                // The path is relative to the assets root, in the same form that bindImage opens.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("sticker", folder + "/" + files[position]));
                activity.finish();
            }

            @Override
            public int getItemCount() {
                return files.length;
            }
        });
        return stickerList;
    }
}
