/*
 * Exercises the photo editor screen in landscape under Robolectric, and each test starts it
 * through launch(). launch() writes a 300x200 PNG filled with PHOTO_COLOUR and passes its file URI
 * in the url extra. Tests click the editor's buttons, then hand each started-for-result intent to
 * the real picker activity or feed results straight into onActivityResult. They then check pixels
 * of the shown photo, the overlay, the sticker views and the saved picture. The redPixels helper
 * finds the sticker's red delete handle, so touch() can aim at it and the saved picture can be
 * checked for leftover handle pixels.
 */
package com.bramerel.newcurrencyphotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.newcurrencyphotoframe.R;
import com.bramerel.newcurrencyphotoframe.widget.sticker.StickerView;
import com.bramerel.newcurrencyphotoframe.widget.sticker.TextStickerView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zomato.photofilters.FilterPack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MainActivityTest {

    /**
     * Opaque fill of the launch photo; a shown pixel that still equals it means the photo was
     * neither filtered nor replaced.
     */
    private static final int PHOTO_COLOUR = 0xFF2060C0;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainActivity launch() throws Exception {
        File photo = TestUtil.writePng(tmp.newFile("photo.png"), 300, 200, PHOTO_COLOUR);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("url", Uri.fromFile(photo).toString());
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Loading is asynchronous: the editor counts as ready only once the filter list has an
        // adapter and frameWidth has been measured above zero, waited for up to 10000 ms.
        assertTrue(TestUtil.idleUntil(() -> activity.filtersList.getAdapter() != null && activity.frameWidth > 0, 10_000));
        return activity;
    }

    private static int shownPixel(ImageView view) {
        // Samples pixel (1,1) only, which is enough because every test image is a single colour; a
        // drawable that is not a BitmapDrawable throws ClassCastException here.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
    }

    private static Bitmap resource(Activity activity, int id) {
        return BitmapFactory.decodeResource(activity.getResources(), id);
    }

    @Test
    public void effectsShowEachFilterAndATapFiltersThePhoto() throws Exception {
        final MainActivity activity = launch();
        assertEquals(PHOTO_COLOUR, shownPixel(activity.photoImage));
        // The filter list must hold one item for each FilterPack entry.
        assertEquals(FilterPack.getFilterPack(activity).size(), activity.filtersList.getAdapter().getItemCount());

        activity.effectsButton.performClick();
        assertEquals(View.VISIBLE, activity.optionsCard.getVisibility());
        assertTrue(TestUtil.idleUntil(() -> activity.filtersList.getChildCount() > 1, 5_000));
        // Thumbnails 0 and 1 must differ at pixel (1,1), which shows each row is drawn with its
        // own filter.
        assertFalse(shownPixel((ImageView) activity.filtersList.getChildAt(0))
                == shownPixel((ImageView) activity.filtersList.getChildAt(1)));

        activity.filtersList.getChildAt(1).performClick();
        // Applying the filter is asynchronous; the check passes once the sampled pixel no longer
        // equals PHOTO_COLOUR.
        assertTrue(TestUtil.idleUntil(() -> shownPixel(activity.photoImage) != PHOTO_COLOUR, 10_000));
    }

    @Test
    public void aPickedFrameIsPutOverThePhoto() throws Exception {
        MainActivity activity = launch();
        activity.frameButton.performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        final CurrencyListActivity frames = Robolectric.buildActivity(CurrencyListActivity.class, pick.intent).setup().get();
        // The frame picker is built from the exact intent the editor started, and its list is
        // expected to hold four rows; row 2 must yield drawable iv_note_3.
        assertTrue(TestUtil.idleUntil(() -> frames.currencyList.getChildCount() == 4, 5_000));
        frames.currencyList.getChildAt(2).performClick();
        assertTrue(frames.isFinishing());

        // Hands the picker's result code and intent back under the original request, the way the
        // platform returns a result.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(frames).getResultCode(), shadowOf(frames).getResultIntent());
        assertTrue(resource(activity, R.drawable.iv_note_3)
                .sameAs(((BitmapDrawable) activity.frameImage.getDrawable()).getBitmap()));
    }

    @Test
    public void anOverlayIsLaidOverThePhotoAndTheSeekBarSetsItsAlpha() throws Exception {
        final MainActivity activity = launch();
        activity.overlaysButton.performClick();
        assertEquals(View.VISIBLE, activity.glarPanel.getVisibility());
        assertTrue(TestUtil.idleUntil(() -> activity.glarList.getChildCount() == 3, 5_000));
        activity.glarList.getChildAt(1).performClick();
        assertTrue(resource(activity, R.drawable.iv_glar_2)
                .sameAs(((BitmapDrawable) activity.glarImage.getDrawable()).getBitmap()));
        // A freshly chosen overlay starts at alpha 100, and the seek bar's progress becomes the
        // image alpha directly, so progress 200 gives alpha 200.
        assertEquals(100, activity.glarImage.getImageAlpha());

        activity.glarSeekBar.setProgress(200);
        assertEquals(200, activity.glarImage.getImageAlpha());
    }

    @Test
    public void aPickedStickerAndATextShowOnThePhotoAndInTheSavedPicture() throws Exception {
        final MainActivity activity = launch();
        activity.stickersButton.performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        AddStickerActivity stickers = Robolectric.buildActivity(AddStickerActivity.class, pick.intent).setup().get();
        TabLayout tabs = stickers.findViewById(R.id.tabs);
        // The sticker screen shows five tabs, the first titled Coin; the first cell of its grid
        // returns the asset path stickers/coin/coin_1.png.
        assertEquals(5, tabs.getTabCount());
        assertEquals("Coin", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.title)).getText());
        final RecyclerView grid = stickers.findViewById(R.id.list_stickers);
        assertTrue(TestUtil.idleUntil(() -> grid.getChildCount() == 3, 5_000));
        grid.getChildAt(0).performClick();
        Intent picked = shadowOf(stickers).getResultIntent();
        assertEquals("stickers/coin/coin_1.png", picked.getStringExtra("sticker"));

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // The picked sticker is expected as child 3 of photoLayout, and the text sticker added
        // next as child 4.
        assertTrue(activity.photoLayout.getChildAt(3) instanceof StickerView);
        // Calls onActivityResult directly with request code 22 and a hand-built intent whose
        // extras match those AddTextActivity returns.
        activity.onActivityResult(22, Activity.RESULT_OK, new Intent().putExtra("text", "Hi").putExtra("size", "20")
                .putExtra("color", 0xFF000000).putExtra("fontfile", "font/DejaVuSans.ttf").putExtra("texture", -1));
        assertTrue(activity.photoLayout.getChildAt(4) instanceof TextStickerView);

        final List<Thread> drawnOn = new ArrayList<>();
        // A probe view that records the thread of each onDraw call; after the settle wait the list
        // is cleared, so only draws caused by saving are kept, and each must run on the main
        // looper's thread.
        activity.photoLayout.addView(new View(activity) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawnOn.add(Thread.currentThread());
            }
        }, 10, 10);
        // The predicate is never true, so the call only waits out its 100 ms timeout before the
        // list is cleared.
        TestUtil.idleUntil(() -> false, 100);
        drawnOn.clear();
        activity.saveButton.performClick();
        // Saving counts as done when the editor starts an activity for result, polled for up to
        // 10000 ms.
        assertTrue(TestUtil.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, 10_000));
        assertFalse(drawnOn.isEmpty());
        for (Thread thread : drawnOn) {
            assertSame(Looper.getMainLooper().getThread(), thread);
        }
        IntentForResult saved = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SavedImageActivity.class.getName(), saved.intent.getComponent().getClassName());
        File file = new File(saved.intent.getStringExtra("imagepath"));
        // The picture must be written under DCIM/Camera/Photo Frame/ in public external storage.
        assertTrue(file.getPath().startsWith(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM) + "/Camera/Photo Frame/"));
        Bitmap picture = BitmapFactory.decodeFile(file.getPath());
        Bitmap coin = BitmapFactory.decodeStream(activity.getAssets().open("stickers/coin/coin_1.png"));
        // The thresholds require over 1000 pixels in the coin's colour at (64,64), over 100 in the
        // text background colour and over 20 pure black ink pixels; no red handle pixels may
        // appear in the saved picture.
        assertTrue(pixels(picture, coin.getPixel(64, 64)) > 1000);
        assertTrue(pixels(picture, resource(activity, R.drawable.iv_text_bg).getPixel(1, 1)) > 100);
        assertTrue(pixels(picture, 0xFF000000) > 20);
        assertEquals(0, redPixels(picture, null));

        // A RESULT_OK back from the saved-image screen is expected to finish the editor.
        shadowOf(activity).receiveResult(saved.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTextFromTheTextScreenIsDrawnAtItsChosenSize() throws Exception {
        MainActivity activity = launch();
        activity.textButton.performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        AddTextActivity text = Robolectric.buildActivity(AddTextActivity.class, pick.intent).setup().get();
        text.textInput.setText("Hi");
        text.sizeSeekBar.setProgress(40);
        shadowOf(text).clickMenuItem(R.id.menu_done);

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        TextStickerView sticker = (TextStickerView) activity.photoLayout.getChildAt(3);
        // Waits a fixed 200 ms so the sticker can lay out and draw before it is rendered to a
        // bitmap.
        TestUtil.idleUntil(() -> false, 200);
        Bitmap drawn = TestUtil.draw(sticker);
        int top = -1, bottom = -1;
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                int c = drawn.getPixel(x, y);
                // Ink is taken as pure black with alpha above 200; top keeps the first row that
                // has ink and bottom the last, so bottom - top is the ink height.
                if ((c >>> 24) > 200 && (c & 0xFFFFFF) == 0) {
                    top = top < 0 ? y : top;
                    bottom = y;
                }
            }
        }
        // "Hi" at 40 px stands about 30 px high; at 24 px it would be about 18.
        assertTrue("ink height " + (bottom - top), bottom - top > 24);
    }

    @Test
    public void changePhotoFromTheGalleryThenTheCameraCropsAndShowsEachNewPhoto() throws Exception {
        final MainActivity activity = launch();
        TestUtil.forgetFileProviderRoots();
        final int[] colours = {0xFF30A050, 0xFFCC3300};
        File picked = TestUtil.writePng(tmp.newFile("picked.png"), 200, 120, colours[0]);
        // Source 0 takes the gallery route, with picked.png's URI as the result data. Source 1
        // takes the camera route: the photo is written to activity.tempFile and the result intent
        // is null. Each pass must crop and then show its own colour.
        for (int source = 0; source < 2; source++) {
            activity.galleryButton.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, source, source);
            IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            Uri input = Uri.fromFile(picked);
            if (source == 1) {
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.intent.getAction());
                input = Uri.fromFile(TestUtil.writePng(activity.tempFile, 200, 120, colours[1]));
            }
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, source == 0 ? new Intent().setData(input) : null);
            IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
            // The crop screen must receive the picked URI, or tempFile's file URI, unchanged.
            assertEquals(input, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

            final UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
            final com.yalantis.ucrop.view.GestureCropImageView image = ((com.yalantis.ucrop.view.UCropView)
                    cropper.findViewById(com.yalantis.ucrop.R.id.ucrop)).getCropImageView();
            // Cropping needs the cropper's bitmap loaded and the view laid out; the crop itself is
            // asynchronous, so the test waits up to 15000 ms for the cropper to finish.
            assertTrue(TestUtil.idleUntil(() -> image.getViewBitmap() != null && image.getWidth() > 0, 10_000));
            shadowOf(cropper).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
            assertTrue(TestUtil.idleUntil(cropper::isFinishing, 15_000));
            shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
            final int colour = colours[source];
            assertTrue("change " + source, TestUtil.idleUntil(() -> shownPixel(activity.photoImage) == colour, 10_000));
        }
    }

    private static int pixels(Bitmap bitmap, int colour) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                count += bitmap.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return count;
    }

    /** Counts the delete handle's red pixels and, given a point, puts their centre there. */
    private static int redPixels(Bitmap bitmap, PointF centre) {
        int count = 0;
        float sx = 0, sy = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                // Red means a red channel above 200, green and blue below 90 and alpha above 200;
                // the centre is the mean x and y of the matching pixels.
                if (((c >> 16) & 0xFF) > 200 && ((c >> 8) & 0xFF) < 90 && (c & 0xFF) < 90 && (c >>> 24) > 200) {
                    count++;
                    sx += x;
                    sy += y;
                }
            }
        }
        // With no matches the centre is left as it was, so no division by zero occurs.
        if (centre != null && count > 0) {
            centre.set(sx / count, sy / count);
        }
        return count;
    }

    /**
     * Sends a down, one move and an up at 0, 10 and 20 ms; equal start and end points make a tap.
     */
    private static void touch(View view, float x0, float y0, float x1, float y1) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void aStickerIsDraggedAndDeletedByItsHandlesAndLeavesOtherTouchesToThePhoto() throws Exception {
        MainActivity activity = launch();
        activity.onActivityResult(23, Activity.RESULT_OK, new Intent().putExtra("sticker", "stickers/coin/coin_2.png"));
        TestUtil.idleUntil(() -> false, 200);
        View sticker = activity.photoLayout.getChildAt(3);
        PointF handle = new PointF();
        assertTrue(redPixels(TestUtil.draw(sticker), handle) > 0);

        // A drag from (3,3) to (23,13), away from the sticker, must leave the handle where it was
        // and move the photo matrix's X translation by the 20 px of the drag.
        touch(activity.photoLayout, 3, 3, 23, 13);
        PointF after = new PointF();
        redPixels(TestUtil.draw(sticker), after);
        assertEquals(handle, after);
        float[] photo = new float[9];
        activity.photoImage.getImageMatrix().getValues(photo);
        assertEquals(20f, photo[Matrix.MTRANS_X], 0.01f);

        // Dragging from the sticker view's centre by (30,10) must move the handle by the same
        // offset, within 1 px.
        float cx = sticker.getWidth() / 2f, cy = sticker.getHeight() / 2f;
        touch(activity.photoLayout, cx, cy, cx + 30, cy + 10);
        redPixels(TestUtil.draw(sticker), after);
        assertEquals(handle.x + 30, after.x, 1f);
        assertEquals(handle.y + 10, after.y, 1f);

        // A tap on the handle's centre removes the sticker from photoLayout, so indexOfChild
        // returns -1.
        touch(activity.photoLayout, after.x, after.y, after.x, after.y);
        assertEquals(-1, activity.photoLayout.indexOfChild(sticker));
    }
}
