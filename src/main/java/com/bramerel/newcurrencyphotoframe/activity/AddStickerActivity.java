/*
 * Shows stickers in a tabbed pager, one tab per sticker category. initViews lists the subfolders
 * of the sticker asset folder into stickerFolders, then builds the adapter, which pairs the title
 * at each index of tabTitles with the folder at the same index; getItem hands that folder name to
 * StickerFragmentFactory. After the TabLayout is linked to the pager, each tab gets a custom view
 * showing its title and the first image found in its folder, and the first tab's view is marked
 * selected. stickerFolders must be filled before the adapter is asked for pages or tab views.
 */
package com.bramerel.newcurrencyphotoframe.activity;

import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.newcurrencyphotoframe.R;
import com.bramerel.newcurrencyphotoframe.fragment.StickerFragmentFactory;

import java.io.IOException;
import java.io.InputStream;

public class AddStickerActivity extends AppCompatActivity {

    Toolbar toolbar;

    StickerPagerAdapter stickerAdapter;
    private TabLayout tabs;
    private ViewPager viewPager;
    /**
     * The titles fix the tab count; the folder list must have at least as many entries, because
     * pages and tab icons index stickerFolders by the same position.
     */
    private final String[] tabTitles = new String[]{"Coin", "Funny", "Love", "New", "Text"};
    /**
     * Names of the subfolders of the sticker asset folder, in the order AssetManager.list returns
     * them; entry i backs tab i.
     */
    String[] stickerFolders;

    private class StickerPagerAdapter extends FragmentPagerAdapter {

        public StickerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return StickerFragmentFactory.newInstance(stickerFolders[position]);
        }

        @Override
        public int getCount() {
            // The count comes from the five titles, not from the number of folders found in
            // assets.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        // Tab view showing the title and the first sticker of the tab's asset folder
        public View createTabView(int position) throws IOException {
            View tabView = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.lout_custom_tab, null);

            TextView title = tabView.findViewById(R.id.title);
            ImageView ivSticker = tabView.findViewById(R.id.ivSticker);
            // Uses the first listed file as the tab icon, so each folder is expected to hold at
            // least one file.
            String[] filelist = getAssets().list(getResources().getString(R.string.assests_folder) + "/" + stickerFolders[position]);
            InputStream icon = getAssets().open(getResources().getString(R.string.assests_folder) + "/" + stickerFolders[position] + "/" + filelist[0]);
            ivSticker.setImageBitmap(BitmapFactory.decodeStream(icon));
            // The stream is closed once the bitmap has been fully decoded from it.
            icon.close();
            title.setText(tabTitles[position]);
            return tabView;
        }
    }

    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Sticker");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        AssetManager am = getResources().getAssets();
        try {
            stickerFolders = am.list(getResources().getString(R.string.assests_folder));
        } catch (IOException e) {
            e.printStackTrace();
        }

        viewPager = findViewById(R.id.viewpager);
        // Keeps every page alive off screen, so switching tabs does not rebuild the sticker
        // fragments.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        stickerAdapter = new StickerPagerAdapter(getSupportFragmentManager());

        if (viewPager != null) {
            viewPager.setAdapter(stickerAdapter);
        }

        tabs = findViewById(R.id.tabs);
        if (tabs != null) {
            tabs.setupWithViewPager(viewPager);
            // Tabs exist only after setupWithViewPager, which creates one per adapter page with
            // the title from getPageTitle; each is then given the custom view.
            for (int i = 0; i < tabs.getTabCount(); i++) {
                TabLayout.Tab tab = tabs.getTabAt(i);
                if (tab != null)
                    try {
                        tab.setCustomView(stickerAdapter.createTabView(i));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            // Marks the first tab's custom view as selected so it shows the selected state before
            // any tab is tapped.
            tabs.getTabAt(0).getCustomView().setSelected(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested before the content view is set and the views are built.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_add_sticker);
        initViews();
    }

}
