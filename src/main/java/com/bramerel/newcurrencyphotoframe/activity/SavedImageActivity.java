/*
 * Shows one saved image and offers ways to share it. onCreate inflates the layout and then calls
 * setupViews, which reads the file path from the "imagepath" extra into imagePath, shows it as
 * text, loads the bitmap with Glide, and attaches a click listener to each of five share rows;
 * each listener reads imagePath only when tapped. WhatsApp is targeted by package directly, while
 * Instagram, Messenger and Twitter are first looked up among the activities that accept image
 * sends, and the last row opens a general chooser. setupViews ends by reading a stored preference
 * to decide whether to show the rating prompt.
 */
package com.bramerel.newcurrencyphotoframe.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bramerel.newcurrencyphotoframe.R;
import com.bramerel.newcurrencyphotoframe.utils.PreferenceUtils;

import java.io.File;
import java.util.List;

public class SavedImageActivity extends AppCompatActivity {

    Toolbar toolbar;
    ImageView imageView;
    TextView pathView;

    LinearLayout whatsappLayout, instagramLayout, messengerLayout, twitterLayout, moreLayout;

    /**
     * Starts empty and is replaced in setupViews by the "imagepath" extra; getStringExtra gives
     * null when the launching intent has no such extra.
     */
    String imagePath = "";

    /**
     * Reads the extra first, so the path text, the Glide load and every share listener below see
     * the same imagePath.
     */
    public void setupViews() {

        imagePath = getIntent().getStringExtra("imagepath");

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        // getSupportActionBar refers to the toolbar only after setSupportActionBar above; the bar
        // then shows the up arrow and a blank title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        // The up arrow closes this screen and returns to whatever activity started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imageView = findViewById(R.id.ivImage);
        pathView = findViewById(R.id.tvPath);

        whatsappLayout = findViewById(R.id.lout_whatsapp);
        instagramLayout = findViewById(R.id.lout_instagram);
        // The Messenger listener is bound to the view with id lout_facebook, and the Twitter
        // listener further down to lout_hike.
        messengerLayout = findViewById(R.id.lout_facebook);
        twitterLayout = findViewById(R.id.lout_hike);
        moreLayout = findViewById(R.id.lout_more);

        pathView.setText(imagePath);

        // Both caches are turned off, so the file is decoded from disk on every visit, and a new
        // file written to the same path is never hidden by an older cached copy.
        Glide
                .with(getApplicationContext())

                .load(imagePath)

                .asBitmap()

                .diskCacheStrategy(DiskCacheStrategy.NONE)

                .skipMemoryCache(true)

                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {

                        imageView.setImageBitmap(bitmap);
                    }
                });

        whatsappLayout.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // WhatsApp is the only row that builds its Uri with Uri.parse on the raw path; the
                // other rows wrap it with Uri.fromFile.
                Uri layoutUri = Uri.parse(imagePath);
                // The package name is appended straight after the share_app_link text, with no
                // separator added here.
                String sharePhotoLink = getResources().getString(R.string.share_app_link) + getApplicationContext().getPackageName();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // Naming the package sends the intent only to WhatsApp, so startActivity throws
                // ActivityNotFoundException when WhatsApp is not installed.
                intent.setPackage("com.whatsapp");
                intent.putExtra(Intent.EXTRA_TEXT, sharePhotoLink);
                intent.putExtra(Intent.EXTRA_STREAM, layoutUri);
                intent.setType("image/*");
                // Lets the receiving app read the attached image Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(),
                            "Please install Whatsapp application!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        instagramLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");

                String instagramPackageName = "com.instagram.android";

                PackageManager pm = getPackageManager();
                // Lists every installed activity that accepts an image send; at this point the
                // intent has no extras yet, so only the action and type decide the match.
                List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);

                // When no activity accepts image sends, the list is empty and the tap does
                // nothing: no store page, no toast.
                if (!resInfo.isEmpty()) {
                    boolean hasPackage = false;
                    for (ResolveInfo info : resInfo) {
                        // Both names are lowercased before the substring test, so an activity from
                        // package "com.instagram.android" matches, as would an activity class name
                        // containing that text.
                        if (info.activityInfo.packageName.toLowerCase().contains(instagramPackageName) || info.activityInfo.name.toLowerCase().contains(instagramPackageName)) {
                            hasPackage = true;
                            share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                            share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_link) + getApplicationContext().getPackageName());
                            Uri uri = Uri.fromFile(new File(imagePath));

                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            // Limiting the intent to the matched package means the chooser below
                            // lists only that app's activities.
                            share.setPackage(info.activityInfo.packageName);
                            // Stops at the first match, so the extras are set once and the first
                            // matching package is the one used.
                            break;
                        }
                    }
                    // With no match the intent still has no stream or package, so the method
                    // returns here rather than open a chooser with it.
                    if (hasPackage == false) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The market: scheme needs a store app; without one a toast asks for
                        // the app, as on the WhatsApp button.
                        intent.setData(Uri.parse("market://details?id=" + instagramPackageName));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(getApplicationContext(),
                                    "Please install Instagram application!", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    // Reached only after a match, when the intent carries the subject, link text,
                    // file Uri and package.
                    startActivity(Intent.createChooser(share, "Select"));
                }
            }
        });

        messengerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");

                String messengerPackageName = "com.facebook.orca";

                PackageManager pm = getPackageManager();
                // Same lookup as the Instagram row, matched against "com.facebook.orca".
                List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);

                if (!resInfo.isEmpty()) {
                    boolean hasPackage = false;
                    for (ResolveInfo info : resInfo) {
                        if (info.activityInfo.packageName.toLowerCase().contains(messengerPackageName) || info.activityInfo.name.toLowerCase().contains(messengerPackageName)) {
                            hasPackage = true;
                            share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                            share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_link) + getApplicationContext().getPackageName());
                            Uri uri = Uri.fromFile(new File(imagePath));

                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            share.setPackage(info.activityInfo.packageName);
                            break;
                        }
                    }
                    // As on the Instagram row, a missing app leads to its store page, or to a
                    // toast when no app can open the market: link.
                    if (hasPackage == false) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + messengerPackageName));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(getApplicationContext(),
                                    "Please install Messenger application!", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    startActivity(Intent.createChooser(share, "Select"));
                }
            }
        });

        twitterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");

                String twitterPackageName = "com.twitter.android";

                PackageManager pm = getPackageManager();
                // Same lookup again, matched against "com.twitter.android".
                List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);

                if (!resInfo.isEmpty()) {
                    boolean hasPackage = false;
                    for (ResolveInfo info : resInfo) {
                        if (info.activityInfo.packageName.toLowerCase().contains(twitterPackageName) || info.activityInfo.name.toLowerCase().contains(twitterPackageName)) {
                            hasPackage = true;
                            share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                            share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_link) + getApplicationContext().getPackageName());
                            Uri uri = Uri.fromFile(new File(imagePath));

                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            share.setPackage(info.activityInfo.packageName);
                            break;
                        }
                    }
                    // Store page fallback with its own toast text, then return, as on the two rows
                    // above.
                    if (hasPackage == false) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + twitterPackageName));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(getApplicationContext(),
                                    "Please install Twitter application!", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    startActivity(Intent.createChooser(share, "Select"));
                }
            }
        });

        moreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // No package is set, so the chooser offers every app that accepts an image send.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                File mFile = new File(imagePath);
                String sharePhotoLink = getResources().getString(R.string.share_app_link) + getApplicationContext().getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, sharePhotoLink);
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mFile));
                startActivity(Intent.createChooser(shareIntent, "Share Photo"));
            }
        });

        // Keep asking for a rating until the user has opened the store page once
        String mRateUs = PreferenceUtils.getValue(getApplicationContext(), "param_valid_rate_us");
        // Any stored value other than the empty string, such as the "1" written in
        // showRateUsDialog, skips the prompt.
        if (mRateUs.equals("")) {
            showRateUsDialog();
        }

    }

    /**
     * Builds the prompt through a chain of calls on a_3, given this activity and 1, and passes it
     * two anonymous b_2 objects.
     */
    public void showRateUsDialog() {
        new com.c.a.a.a_2.a_3(SavedImageActivity.this, 1)
                .a(getResources().getString(R.string.app_name))
                .b("Please let us know, how can we improve ourselves?")
                .e("Cancel")
                .d("#47C7DD")
                .c("Rate Us")
                .f("#FFA9A7A8")
                .a(R.drawable.iv_rate_us)
                .a(true)
                .a(new com.c.a.a.b_2() {
                    @Override
                    public void a() {
                        // Opens the app's own Play Store web page, then stores "1" under
                        // param_valid_rate_us; if startActivity throws, the value is not stored
                        // and the prompt shows again on the next visit.
                        String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                        PreferenceUtils.setValue(getApplicationContext(), "param_valid_rate_us", "1");
                    }
                }).b(new com.c.a.a.b_2() {
            // Does nothing, so this path leaves the preference unchanged and the prompt returns
            // the next time setupViews runs.
            @Override
            public void a() {
            }
        }).a();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks this screen to portrait, so rotating the device does not recreate the activity
        // with a new orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_saved_image);

        // Must follow setContentView, because every findViewById in setupViews looks up views in
        // the layout inflated on the line above.
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Only the HomeMenu item closes the screen.
        if (id == R.id.HomeMenu) {
            finish();
        }
        // Returns true for every item, so all selections count as handled here, including ones
        // that are not HomeMenu.
        return true;
    }
}
