/*
 * Composes a picture from a photo, a banknote frame image, a see-through overlay, photo filters,
 * and movable sticker and text views. The photo named by the intent's "url" extra is loaded into
 * photoImage, and onTouch drags, pinches and rotates it through photoMatrix. Other screens (frame
 * list, sticker picker, text editor, gallery or camera followed by UCrop, saved-image viewer) are
 * started with request codes. Their results come back through onActivityResult, which dispatches
 * on those codes. Saving copies photoLayout's drawing on the UI thread, writes a PNG in a
 * background task, asks the media scanner to index it and opens SavedImageActivity; that screen's
 * OK result under code 24 closes this activity too.
 */
package com.bramerel.newcurrencyphotoframe.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bramerel.newcurrencyphotoframe.R;
import com.bramerel.newcurrencyphotoframe.adapter.FilterAdapter;
import com.bramerel.newcurrencyphotoframe.adapter.FilterItem;
import com.bramerel.newcurrencyphotoframe.adapter.FilterManager;
import com.bramerel.newcurrencyphotoframe.adapter.GlarAdapter;
import com.bramerel.newcurrencyphotoframe.widget.sticker.StickerView;
import com.bramerel.newcurrencyphotoframe.widget.sticker.TextStickerView;
import com.bramerel.newcurrencyphotoframe.utils.ApiClient;
import com.bramerel.newcurrencyphotoframe.utils.FilterSelectListener;
import com.bramerel.newcurrencyphotoframe.utils.SpacingDecoration;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for touches on photoImage so one- and two-finger gestures move the photo. Also serves as
 * the FilterSelectListener handed to FilterAdapter, so tapping a filter thumbnail calls
 * onFilterSelected.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener, FilterSelectListener {

    /**
     * photoLayout holds the photo, the overlay and every added sticker or text view; its drawing
     * is what gets saved. fullFrameLayout's width is set in initViews.
     */
    RelativeLayout fullFrameLayout, photoLayout;
    /**
     * glarImage shows the chosen overlay, whose alpha the seek bar controls.
     */
    ImageView frameImage, photoImage, glarImage;

    LinearLayout frameButton, saveButton, galleryButton, stickersButton;
    LinearLayout textButton, effectsButton, overlaysButton;

    LinearLayout glarPanel;

    /**
     * Stored in initViews and used there as the container width when the frame bitmap is square.
     */
    private int screenHeight;

    /**
     * Receives the unfiltered bitmap each time the photo is loaded from photoUri.
     */
    Bitmap sourceBitmap;
    CardView optionsCard;

    /**
     * Image being edited: first the "url" extra, then replaced by each crop output; filters always
     * reload from it.
     */
    Uri photoUri;

    // frame image width height
    int frameHeight, frameWidth;

    // filters
    RecyclerView filtersList;
    RecyclerView glarList;
    ProgressBar progressBar;
    SeekBar glarSeekBar;
    LinearLayout optionLayout;

    GlarAdapter glarAdapter;

    /**
     * Transform currently applied to photoImage; onTouch rebuilds it on each move.
     */
    Matrix photoMatrix = new Matrix();

    /**
     * Snapshot of photoMatrix at the start of a drag or pinch. Each move starts again from this
     * snapshot and applies the total change since the gesture began, so rounding errors do not
     * build up event after event.
     */
    Matrix savedMatrix = new Matrix();

    /**
     * Holds the first two pointers' x0, x1, y0, y1 from the moment a second finger goes down.
     * Cleared on any finger lifting; the rotation check reads it.
     */
    private float[] lastPointerCoords = null;

    /**
     * 0 = no gesture, 1 = one-finger drag, 2 = pinch, as set in onTouch.
     */
    int touchMode = 0;

    /**
     * Both angles are in degrees from rotationAngle; their difference is the rotation applied
     * during a pinch.
     */
    private float currentAngle = 0f;
    private float startAngle = 0f;

    /**
     * startPoint is the finger position at ACTION_DOWN. pinchCenter is the midpoint between the
     * two fingers when the pinch began, and is the pivot for scaling.
     */
    PointF startPoint = new PointF();
    PointF pinchCenter = new PointF();


    /**
     * Written by the save task's background step and read afterwards in onPostExecute.
     */
    String savedImagePath;
    /**
     * Finger spacing when the pinch began; the divisor for the zoom factor.
     */
    float startDistance = 1f;
    /**
     * Sticker and text views in drawing order; the last entry is the one on top.
     */
    private ArrayList<View> stickerViews;
    /**
     * The view of each kind last put into edit mode. setActiveText and setActiveSticker take both
     * out of edit mode before putting the new one in.
     */
    private StickerView activeSticker;
    private TextStickerView activeText;


    /**
     * Request codes for the photo source; the other screens use the literals 11, 22, 23 and 24 and
     * UCrop.REQUEST_CROP.
     */
    private int cameraRequestCode = 12;
    private int galleryRequestCode = 1;
    /**
     * File the camera writes its picture to; showImageSourceDialog rebuilds it on each camera
     * pick.
     */
    File tempFile = new File(Environment.getExternalStorageDirectory().getPath(), "temp.png");

    /**
     * Source image for the next crop: the gallery result, or the camera's temp file.
     */
    Uri imageUri = null;

    /**
     * Ends of the 0–255 range that setImageAlpha accepts.
     */
    int minAlpha = 0;
    int maxAlpha = 255;


    static {
        // Filter.processFilter from the photofilters library depends on this native library.
        // Loading it when the class initialises guarantees it is present before any filter runs.
        System.loadLibrary("NativeImageProcessor");
    }

    /** Determine the space between the first two fingers */
    private float spacing(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1; fingers at (0,0) and (30,40) give 50.
        // The event must carry at least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * Calculate the degree to be rotated by.
     *
     * @param event the touch event with two pointers
     * @return Degrees
     */
    private float rotationAngle(MotionEvent event) {
        // Angle of the line from pointer 1 to pointer 0, in the range -180 to 180. Pointer 0 at
        // (10,10) and pointer 1 at (0,0) give 45.
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /** Calculate the mid point of the first two fingers */
    private void midPoint(PointF point, MotionEvent event) {
        // Writes into the given point rather than returning a new one. Fingers at (0,0) and
        // (100,50) give (50,25).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Rotates a bitmap by the given angle.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        // Returns a new bitmap with the whole source drawn through the rotation, with filtering
        // on. For 90 degrees the result's width and height are swapped.
        Matrix matrix = new Matrix();

        matrix.postRotate(angle);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    private void clearTextEdit(TextStickerView v) {
        // Takes both the active sticker and the active text out of edit mode, whatever v is.
        // saveImage calls it so that neither is in edit state when the layout is copied.
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        if (activeText != null) {
            activeText.setInEdit(false);
        }
    }

    /**
     * Builds a text view from the editor's values and wires its callbacks. Adds it to photoLayout,
     * appends it to stickerViews so it is on top, and makes it the active text.
     */
    private void addTextView(String text, int color, String fontPath, int fontSize, int fontStyle, int texture) {
        final TextStickerView textView = new TextStickerView(this, -1, 0L);
        textView.setImageResource(R.drawable.iv_text_bg);
        textView.setText(text);
        textView.setFontColor(color);
        textView.setFontSize(fontSize);
        textView.setTexture(texture);
        textView.setFont(getApplicationContext(),fontPath,fontStyle);
        textView.setOperationListener(new TextStickerView.TextOperationListener() {
            @Override public void onDelete() {
                // Removes the view from both the list and the layout so that stickerViews keeps
                // matching the views actually shown.
                stickerViews.remove(textView);
                photoLayout.removeView(textView);


            }
            // Moves edit mode to the tapped text view, leaving every other sticker and text out of
            // edit mode.
            @Override public void onSelect(TextStickerView sticker) {
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                if (activeText != null) {
                    activeText.setInEdit(false);
                }
                activeText.setInEdit(false);
                activeText = sticker;
                activeText.setInEdit(true);
            }

            @Override public void onEdit(TextStickerView stickerView) {
            }
            @Override
            public void onBringToFront(TextStickerView textView) {

                // The item moves to the end of stickerViews and is drawn last in photoLayout. An
                // item already last needs no move.
                int currentIndex = stickerViews.indexOf(textView);
                if (currentIndex == stickerViews.size() - 1) {
                    return;
                }
                // With the list [A, B, C] and B tapped, the list becomes [A, C, B] and B's view
                // becomes the last child of photoLayout.
                TextStickerView lastSticker = (TextStickerView) stickerViews.remove(currentIndex);
                stickerViews.add(stickerViews.size(), lastSticker);
                lastSticker.bringToFront();
            }
        });

        // Sized to frameImage's measured size, read in initViews' pre-draw listener, and placed at
        // photoLayout's top-left.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(frameWidth,frameHeight);
        photoLayout.addView(textView, lp);
        stickerViews.add(textView);
        setActiveText(textView);
    }

    /**
     * Leaves the given text view as the only item in edit mode.
     */
    private void setActiveText(TextStickerView activeText) {
        if (this.activeSticker != null) {
            this.activeSticker.setInEdit(false);
        }
        if (this.activeText != null) {
            this.activeText.setInEdit(false);
        }
        this.activeText = activeText;
        this.activeText.setInEdit(true);
    }

    /**
     * Same as setActiveText, but for an image sticker.
     */
    private void setActiveSticker(StickerView activeSticker) {
        if (this.activeSticker != null) {
            this.activeSticker.setInEdit(false);
        }
        if (this.activeText != null) {
            this.activeText.setInEdit(false);
        }
        this.activeSticker = activeSticker;
        this.activeSticker.setInEdit(true);
    }

    /**
     * Decodes the asset at fileName into a bitmap for a new sticker and gives it the same delete,
     * select and bring-to-front handling as text views. Then adds it on top of photoLayout and
     * makes it active.
     */
    private void addStickerFromAsset(String fileName) {
        final StickerView stickerView = new StickerView(this);

        final AssetManager assets = getAssets();
        InputStream inputStream = null;
        try {
            // fileName is an asset path from the sticker picker. If opening fails, the stack trace
            // is printed and decoding proceeds with a null stream.
            inputStream = assets.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.StickerOperationListener() {
            @Override public void onDelete() {
                stickerViews.remove(stickerView);
                photoLayout.removeView(stickerView);


            }

            // Moves edit mode to the tapped sticker, mirroring the text view's onSelect.
            @Override public void onSelect(StickerView sticker) {
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                if (activeText != null) {
                    activeText.setInEdit(false);
                }
                activeSticker.setInEdit(false);
                activeSticker = sticker;
                activeSticker.setInEdit(true);

            }

            @Override
            public void onBringToFront(StickerView stickerView) {
                // Same reordering as for text: the tapped sticker moves to the end of the list and
                // to the top of the drawing order.
                int currentIndex = stickerViews.indexOf(stickerView);
                if (currentIndex == stickerViews.size() - 1) {
                    return;
                }
                StickerView lastSticker = (StickerView) stickerViews.remove(currentIndex);
                stickerViews.add(stickerViews.size(), lastSticker);
                lastSticker.bringToFront();
            }
        });

        // Covers the frame-sized area at photoLayout's top-left, like text views.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(frameWidth,frameHeight);
        photoLayout.addView(stickerView, lp);
        stickerViews.add(stickerView);
        setActiveSticker(stickerView);
    }


    private void startCropFromGallery(Intent data) {
        // The chooser result's data is the picked image's URI and becomes the crop source. The
        // output goes to a fixed name in the app's cache directory, so each crop overwrites the
        // previous one.
        imageUri = data.getData();
        String destinationFileName = "NewCurrencyCropImage.png";
        File imOutPutFile = new File(getCacheDir(), destinationFileName);

        UCrop crop = UCrop.of(imageUri, Uri.fromFile(imOutPutFile));
        crop = applyCropOptions(crop);
        crop.start(MainActivity.this);

    }

    private void startCropFromCamera() {
        // Crops the camera picture through imageUri, which showImageSourceDialog set to the temp
        // file before the camera started. Writes to the same cache file as the gallery path.
        String destinationFileName = "NewCurrencyCropImage.png";
        File imOutPutFile = new File(getCacheDir(), destinationFileName);

        UCrop crop = UCrop.of(imageUri, Uri.fromFile(imOutPutFile));
        crop = applyCropOptions(crop);
        crop.start(MainActivity.this);

    }


    private void showCroppedImage(Intent intent) {
        // The crop output becomes photoUri, so later filters start from the cropped picture. Both
        // Glide caches are bypassed because every crop writes to the same file URI, and a cached
        // entry for that URI could hold an earlier crop.
        photoUri = UCrop.getOutput(intent);
        if (photoUri != null) {
            Glide.with(getApplicationContext())
                    .load(photoUri)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> arg1) {
                            photoImage.setImageBitmap(resource);
                        }
                    });
        }
    }

    private void showCropError(Intent data) {
        // Shows the crop library's error message when it supplies one, otherwise a generic
        // message.
        final Throwable cropError = UCrop.getError(data);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
        }
    }

    private UCrop applyCropOptions(UCrop crop) {
        // PNG output, free aspect ratio, and gestures per UCrop tab in the order scale, rotate,
        // all, with the app's colors on the toolbar and status bar.
        UCrop.Options photocropConfigurations = new UCrop.Options();
        photocropConfigurations.setCompressionFormat(Bitmap.CompressFormat.PNG);
        photocropConfigurations.setFreeStyleCropEnabled(true);
        photocropConfigurations.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        photocropConfigurations.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        photocropConfigurations.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        photocropConfigurations.setActiveWidgetColor(ContextCompat.getColor(this, R.color.black));
        photocropConfigurations.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.black));
        return crop.withOptions(photocropConfigurations);
    }


    @Override
    public void onFilterSelected(final Filter photoFilter) {
        // Reloads the photo from photoUri each time, so a filter is applied to the unfiltered
        // picture rather than on top of the previous filter's result.
        Glide.with(getApplicationContext())
                .load(photoUri)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> arg1) {
                        sourceBitmap = resource;
                        photoImage.setImageBitmap(photoFilter.processFilter(resource));
                    }
                });
    }

    private void loadFilterThumbnails(final Bitmap thumbImage) {
        final Context context = getApplication();
        // A Handler made with no arguments uses the current thread's looper. Called from Glide's
        // callback on the main thread, the work is therefore queued to run later on the UI thread,
        // not moved off it.
        Handler newHandler = new Handler();
        newHandler.post(new Runnable() {
            @Override
            public void run() {
                // Every thumbnail shares one 600×600 copy of the photo; the aspect ratio is not
                // kept and no filtering is used when scaling.
                Bitmap thumbImageScaled = Bitmap.createScaledBitmap(thumbImage, 600, 600, false);
                // FilterManager is static and its items are cleared before this run's items are
                // added. Each pass then holds one item per filter from the pack.
                FilterManager.clearItems();
                List<Filter> filters = FilterPack.getFilterPack(MainActivity.this.getApplicationContext());
                for (Filter filter : filters) {

                    FilterItem tmpFilter = new FilterItem();
                    tmpFilter.thumbnail = thumbImageScaled;
                    tmpFilter.filter = filter;
                    FilterManager.addItem(tmpFilter);
                }
                List<FilterItem> filterItems = FilterManager.processItems(context);

                // The adapter gets this activity as its listener, so a tap comes back to
                // onFilterSelected.
                FilterAdapter filtersAdapter = new FilterAdapter(filterItems, MainActivity.this);
                filtersList.setAdapter(filtersAdapter);
                filtersAdapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * position indexes ApiClient.glarImages. The overlay starts at alpha 100 out of 255. Each call
     * replaces the seek bar listener, which passes progress straight through as alpha, so progress
     * 0 hides the overlay and 255 makes it opaque.
     */
    public void setGlarFrame(final int position) {

        Bitmap selectedFrame = BitmapFactory.decodeResource(getResources(), ApiClient.glarImages[position]);

        glarImage.setImageBitmap(selectedFrame);
        glarImage.setImageAlpha(100);

        glarSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                glarImage.setImageAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }


    public void initViews() {

        // The launching screen must supply the photo's URI string as the "url" extra.
        photoUri = Uri.parse(getIntent().getStringExtra("url"));

        DisplayMetrics dm = new DisplayMetrics();

        Display d = ((WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        d.getMetrics(dm);
        // The activity is locked to landscape in onCreate, so widthPixels here is normally the
        // longer side.
        int screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;


        fullFrameLayout = findViewById(R.id.lout_full_frame);
        photoLayout = findViewById(R.id.lout_photo);
        frameImage = findViewById(R.id.iv_frame);
        photoImage = findViewById(R.id.ivPhoto);

        glarImage = findViewById(R.id.iv_glar);

        frameButton = findViewById(R.id.lout_frame);
        saveButton = findViewById(R.id.lout_save);
        galleryButton = findViewById(R.id.lout_gallery);
        stickersButton = findViewById(R.id.lout_stickers);
        textButton = findViewById(R.id.lout_text);
        effectsButton = findViewById(R.id.lout_effects);
        overlaysButton = findViewById(R.id.lout_overlays);
        glarPanel = findViewById(R.id.lout_glar);

        glarSeekBar = findViewById(R.id.ivSeekbar);

        optionsCard = findViewById(R.id.card_view);
        progressBar = findViewById(R.id.pb);

        filtersList = findViewById(R.id.listFilters);
        glarList = findViewById(R.id.listGlar);

        LinearLayoutManager filterLayoutManager =
                new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);


        filtersList.setLayoutManager(filterLayoutManager);
        filtersList.setItemAnimator(new DefaultItemAnimator());

        // 8 dp converted to pixels for this screen's density; at density 2.0 this gives 16 px
        // between list items.
        int spacingInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
                .getDisplayMetrics());
        filtersList.addItemDecoration(new SpacingDecoration(spacingInPixels));

        LinearLayoutManager glarLayoutManager =
                new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        glarList.setLayoutManager(glarLayoutManager);
        glarList.setItemAnimator(new DefaultItemAnimator());

        glarList.addItemDecoration(new SpacingDecoration(spacingInPixels));

        optionLayout = findViewById(R.id.lout_option);

        photoImage.setOnTouchListener(this);

        frameImage.setImageResource(R.drawable.iv_note_4);

        Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_note_1);

        // A square frame makes the container as wide as the screen height. Otherwise the container
        // width is the screen width minus the option bar's height; a 1920 px wide screen with a
        // 200 px bar gives 1720.
        if (frameBitmap.getWidth() == frameBitmap.getHeight()) {
            fullFrameLayout.getLayoutParams().width = screenHeight;
        } else {
            fullFrameLayout.getLayoutParams().width = screenWidth - optionLayout.getLayoutParams().height;
        }

        // Glide delivers the bitmap on the main thread. It becomes sourceBitmap, is shown, and
        // seeds the filter thumbnails.
        Glide.with(getApplicationContext())
                .load(photoUri)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> arg1) {
                        sourceBitmap = resource;
                        photoImage.setImageBitmap(resource);
                        loadFilterThumbnails(resource);
                    }
                });


        setClickListeners();

        // Must exist before any sticker or text result arrives, since those handlers append to it.
        stickerViews = new ArrayList<>();

        // Measured sizes are only valid once layout has run, so the frame's size is read just
        // before the first draw. The listener removes itself so this happens once, and returning
        // true lets the draw go ahead.
        photoImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                frameImage.getViewTreeObserver().removeOnPreDrawListener(this);
                frameHeight = frameImage.getMeasuredHeight();
                frameWidth = frameImage.getMeasuredWidth();
                return true;
            }
        });

    }

    public void setClickListeners() {

        // Each tool button hides the effects card and the overlay panel before opening its screen
        // or dialog, so no panel stays open behind it.
        stickersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionsCard.setVisibility(View.GONE);
                glarPanel.setVisibility(View.GONE);
                Intent i = new Intent(MainActivity.this, AddStickerActivity.class);
                startActivityForResult(i, 23);
            }
        });

        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionsCard.setVisibility(View.GONE);
                glarPanel.setVisibility(View.GONE);
                Intent i = new Intent(MainActivity.this, AddTextActivity.class);
                startActivityForResult(i, 22);
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionsCard.setVisibility(View.GONE);
                glarPanel.setVisibility(View.GONE);
                showImageSourceDialog();
            }
        });

        frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionsCard.setVisibility(View.GONE);
                glarPanel.setVisibility(View.GONE);
                Intent i = new Intent(MainActivity.this, CurrencyListActivity.class);
                startActivityForResult(i, 11);
            }
        });

        effectsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleOptionsCard();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage();
            }
        });

        overlaysButton.setOnClickListener(new View.OnClickListener() {
            // Toggles the overlay panel; a new GlarAdapter is built and attached each time the
            // panel is shown.
            @Override
            public void onClick(View view) {
                optionsCard.setVisibility(View.GONE);

                if (glarPanel.getVisibility() == View.VISIBLE) {
                    glarPanel.setVisibility(View.GONE);
                } else {
                    glarPanel.setVisibility(View.VISIBLE);
                    glarAdapter = new GlarAdapter(MainActivity.this, ApiClient.glarImages);
                    glarList.setAdapter(glarAdapter);
                }
            }
        });


    }

    public void toggleOptionsCard() {
        // The overlay panel is hidden in both branches, so the two panels are never visible
        // together.
        if (optionsCard.getVisibility() == View.VISIBLE) {
            optionsCard.setVisibility(View.GONE);
            glarPanel.setVisibility(View.GONE);
        } else {
            glarPanel.setVisibility(View.GONE);
            optionsCard.setVisibility(View.VISIBLE);
        }

    }

    public void showImageSourceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Photo");
        String[] items = {"Gallery", "Camera"};
        // which is the index into items: 0 is the gallery chooser, anything else starts the
        // camera.
        builder.setItems(items, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Intent intent;
                if (which == 0) {
                    intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(
                            Intent.createChooser(intent, "Select File"),
                            galleryRequestCode);
                } else {
                    tempFile = new File(Environment.getExternalStorageDirectory().getPath(), "temp.png");
                    // imageUri keeps the plain file URI of the same temp file.
                    // startCropFromCamera later reads the captured photo from it.
                    imageUri = Uri.fromFile(tempFile);
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera receives a FileProvider content URI for the same temp file. Its
                    // authority is the package name plus ".fileprovider" and has to match a
                    // provider declared for the app.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(),
                            getApplicationContext().getPackageName() + ".fileprovider", tempFile));
                    startActivityForResult(intent, cameraRequestCode);
                }
            }
        });

        builder.create().show();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are dispatched by request code. The crop error result is checked
        // separately below because it is not RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == 11) {
                // "pos" indexes ApiClient.frameImages; if it is missing, the first frame is used.
                int position = data.getIntExtra("pos", 0);
                frameImage.setImageResource(ApiClient.frameImages[position]);

            } else if (requestCode == galleryRequestCode) {
                startCropFromGallery(data);
            } else if (requestCode == cameraRequestCode) {
                // The camera writes to tempFile and returns no data, so the crop starts from
                // imageUri set when the camera was launched.
                startCropFromCamera();
            } else if (requestCode == UCrop.REQUEST_CROP) {
                showCroppedImage(data);
            } else if (requestCode == 22) {
                // Defaults used when an extra is absent: color 0, fontstyle 0, texture 0. The size
                // comes as a String.
                addTextView(data.getStringExtra("text"),
                        data.getIntExtra("color", 0),
                        data.getStringExtra("fontfile"),
                        Integer.parseInt(data.getStringExtra("size")),
                        data.getIntExtra("fontstyle", 0),
                        data.getIntExtra("texture", 0));
            } else if (requestCode == 23) {
                // "sticker" carries the asset path that addStickerFromAsset opens.
                addStickerFromAsset(data.getStringExtra("sticker"));
            } else if (requestCode == 24) {
                // Code 24 comes from SavedImageActivity: this screen reports success to its own
                // caller and closes.
                setResult(RESULT_OK);
                finish();
            }
        }
        if (resultCode == UCrop.RESULT_ERROR) {
            showCropError(data);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // The orientation is requested before the layout is set, and initViews runs only after
        // setContentView so its findViewById calls resolve.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_main);

        initViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // handle touch events here
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts from the current transform; the drag offset is measured
                // from this point.
                savedMatrix.set(photoMatrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = 1;   // drag
                lastPointerCoords = null;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = spacing(event);
                // Fingers closer than 10 px do not start a zoom, since the tiny divisor would turn
                // small moves into huge scale jumps.
                if (startDistance > 10f) {
                    savedMatrix.set(photoMatrix);
                    midPoint(pinchCenter, event);
                    touchMode = 2; // zoom
                }

                lastPointerCoords = new float[4];
                lastPointerCoords[0] = event.getX(0);
                lastPointerCoords[1] = event.getX(1);
                lastPointerCoords[2] = event.getY(0);
                lastPointerCoords[3] = event.getY(1);
                startAngle = rotationAngle(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting any finger ends the gesture. The remaining finger does not resume
                // dragging until a new ACTION_DOWN.
                touchMode = 0;
                lastPointerCoords = null;
                break;

            case MotionEvent.ACTION_MOVE:

                if (touchMode == 1) { // drag
                    photoMatrix.set(savedMatrix);
                    // Offset is total movement since ACTION_DOWN; a start at (100,100) and a
                    // finger now at (130,90) translate by (30,-10).
                    float dx = event.getX() - startPoint.x;
                    float dy = event.getY() - startPoint.y;
                    photoMatrix.postTranslate(dx, dy);

                } else if (touchMode == 2) { // zoom
                    float newDistance = spacing(event);

                    if (newDistance > 10f) {
                        photoMatrix.set(savedMatrix);
                        // Ratio of the current spacing to the starting spacing: 100 px at start
                        // and 150 px now scale by 1.5 about pinchCenter.
                        float scale = newDistance / startDistance;
                        photoMatrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                    }

                    // Rotation
                    if (lastPointerCoords != null && event.getPointerCount() == 2 || event.getPointerCount() == 3) {
                        currentAngle = rotationAngle(event);
                        // Total turn since the pinch started. The pivot is the matrix translation
                        // plus half the view size times the matrix's X scale value, used for both
                        // axes.
                        float degree = currentAngle - startAngle;
                        float[] values = new float[9];
                        photoMatrix.getValues(values);
                        float transX = values[Matrix.MTRANS_X];
                        float transY = values[Matrix.MTRANS_Y];
                        float scaleX = values[Matrix.MSCALE_X];
                        float rotationPointX = transX + ((photoImage.getWidth() / 2) * scaleX);
                        float rotationPointY = transY + ((photoImage.getHeight() / 2) * scaleX);
                        photoMatrix.postRotate(degree, rotationPointX, rotationPointY);
                    }
                }
                break;
        }

        // Applied after every event. setImageMatrix only shows when photoImage uses the MATRIX
        // scale type. Returning true consumes the event so the rest of the gesture keeps arriving
        // here.
        photoImage.setImageMatrix(photoMatrix);
        return true;
    }

    private void saveImage() {
        // Edit mode is cleared before the copy is taken so the saved image shows items in their
        // normal state.
        clearTextEdit(activeText);
        progressBar.setVisibility(View.VISIBLE);
        new SaveCollageTask().execute();
    }

    /**
     * The String result is only a status: null means writing failed and "" means the file was
     * written.
     */
    private class SaveCollageTask extends AsyncTask<String, String, String> {

        /**
         * Copy of photoLayout taken in onPreExecute and compressed in doInBackground.
         */
        Bitmap b;

        @Override
        protected void onPreExecute() {
            // The saved image is whatever photoLayout currently draws: photo, stickers, text and
            // overlay together. Views are drawn on the UI thread, so the copy is taken here and
            // the drawing cache released before the file is written in the background.
            photoLayout.setDrawingCacheEnabled(true);
            // A 360-degree turn is a full rotation, so the copy keeps its orientation and size.
            b = rotateBitmap(photoLayout.getDrawingCache(), 360);
            photoLayout.setDrawingCacheEnabled(false);
            photoLayout.invalidate();
        }

        @Override
        protected String doInBackground(String... strings) {
            // buildOutputPath also creates the folder. The path is kept in a field because
            // onPostExecute needs it for the scan and the viewer.
            String location = buildOutputPath();
            savedImagePath = location;

            try {
                FileOutputStream fileOutputStream = new FileOutputStream(location);
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                b.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // null tells onPostExecute that no picture was written.
                return null;
            }

            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            progressBar.setVisibility(View.GONE);
            if (s == null) {
                Toast.makeText(MainActivity.this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // The first broadcast targets the public Pictures directory, or on older releases the
            // whole external storage; the saved file itself is scanned just below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                MainActivity.this.sendBroadcast(mediaScanIntent);
            } else {
                MainActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(savedImagePath))));

            // Opens the saved image with request code 24, whose OK result closes this screen in
            // onActivityResult.
            Intent i = new Intent(MainActivity.this, SavedImageActivity.class);
            i.putExtra("imagepath", savedImagePath);
            startActivityForResult(i, 24);
        }
    }

    private String buildOutputPath() {

        // Files go under DCIM/Camera/<app name>/, each named by the current time in milliseconds
        // with a .png suffix.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).toString() + "/Camera/" + getResources().getString(R.string.app_name));

        // The result of mkdirs is not checked; if the folder can't be made, opening the output
        // stream fails, doInBackground returns null and onPostExecute shows an error.
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath() + "/"
                + System.currentTimeMillis() + ".png";
    }
}
