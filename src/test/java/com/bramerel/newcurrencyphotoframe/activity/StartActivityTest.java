/*
 * Tests the start screen against a local photo-set server that is started once for the class and
 * destroyed afterwards. With nothing cached, the screen fetches the set, fills a four-row list,
 * stores it in PhotoCache and replaces the banner image with a native ad. With CACHED saved first,
 * it shows the cached entry instead. Other tests feed PhotoSetCallback answers in directly to
 * check merging, and drive the exit dialog and the camera and gallery routes through the cropper
 * to the editor.
 */
package com.bramerel.newcurrencyphotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.newcurrencyphotoframe.R;
import com.bramerel.newcurrencyphotoframe.utils.PhotoCache;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * One cached photo in JSON with url, title and subtitle; its url equals that of the Euro@50
     * entry in the merge test's answer, which is how that entry is recognised as a duplicate.
     */
    private static final String CACHED = "[{\"url\":\"http://localhost:8765/photos/Euro@50.png\",\"title\":\"Euro\",\"subtitle\":\"50\"}]";
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // All tests share the one server process; stopServer destroys it only if the start
        // returned one.
        server = TestUtil.startPhotoSetServer();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.destroy();
        }
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstLaunchFetchesThePhotoSetAndShowsTheBannerAd() throws Exception {
        final StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Waits up to 15000 ms for the fetched answer to fill four rows.
        assertTrue(TestUtil.idleUntil(() -> activity.photoList.getAdapter() != null
                && activity.photoList.getChildCount() == 4, 15_000));
        assertEquals("Dollar", activity.photos.get(0).getTitle());
        assertEquals("100", activity.photos.get(0).getSubtitle());
        assertTrue(PhotoCache.getPhotos(context()).contains("Yen"));
        assertEquals(View.GONE, activity.bannerImage.getVisibility());
        ViewGroup banner = activity.findViewById(R.id.native_banner_ad_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(((TextView) banner.findViewById(R.id.native_ad_title)).getText().length() > 0);
    }

    @Test
    public void cachedPhotosShowWithoutAFetch() throws Exception {
        PhotoCache.savePhotos(context(), CACHED);
        final StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With a cache present the test waits a fixed 1500 ms and still expects only the single
        // cached entry.
        TestUtil.idleUntil(() -> false, 1_500);
        assertEquals(1, activity.photoList.getAdapter().getItemCount());
        assertEquals("Euro", ((TextView) activity.photoList.getChildAt(0).findViewById(R.id.tv_title)).getText());
    }

    @Test
    public void mergeSkipsDuplicatesAndAFailedAnswerKeepsTheList() throws Exception {
        PhotoCache.savePhotos(context(), CACHED);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Titles split at '@': Yen@1000 becomes title Yen with subtitle 1000, and Pound, with no
        // '@', gets an empty subtitle. Euro@50 shares the cached entry's url, so it is skipped,
        // and sending the answer twice still leaves three photos.
        String answer = "{\"stat\":\"ok\",\"photoset\":{\"photo\":["
                + "{\"title\":\"Euro@50\",\"url_o\":\"http://localhost:8765/photos/Euro@50.png\"},"
                + "{\"title\":\"Yen@1000\",\"url_o\":\"http://localhost:8765/photos/Yen@1000.png\"},"
                + "{\"title\":\"Pound\",\"url_o\":\"http://localhost:8765/photos/Pound.png\"}]}}";
        activity.new PhotoSetCallback().onSuccess(200, null, answer.getBytes());
        activity.new PhotoSetCallback().onSuccess(200, null, answer.getBytes());
        assertEquals(3, activity.photos.size());
        assertEquals("Yen", activity.photos.get(1).getTitle());
        assertEquals("Pound", activity.photos.get(2).getTitle());
        assertEquals("", activity.photos.get(2).getSubtitle());
        // The merged list is also written to the cache, keeping the original urls.
        assertTrue(PhotoCache.getPhotos(context()).contains("Yen@1000.png"));

        Object adapter = activity.photoList.getAdapter();
        // An answer whose stat is fail must leave both the adapter object and its three items
        // untouched.
        activity.new PhotoSetCallback().onSuccess(200, null, "{\"stat\":\"fail\",\"code\":1}".getBytes());
        assertSame(adapter, activity.photoList.getAdapter());
        assertEquals(3, activity.photoList.getAdapter().getItemCount());
    }

    @Test
    public void backShowsTheExitDialogWithItsAd() throws Exception {
        PhotoCache.savePhotos(context(), CACHED);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.onBackPressed();
        // Waits a fixed 300 ms so the exit dialog and its ad can be filled before they are
        // checked.
        TestUtil.idleUntil(() -> false, 300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup ad = dialog.findViewById(R.id.native_ad_container);
        assertEquals(1, ad.getChildCount());
        assertTrue(((TextView) ad.findViewById(R.id.native_ad_body)).getText().length() > 0);

        // Cancel closes the dialog without finishing; a second back press opens a dialog whose
        // exit button finishes the activity.
        dialog.findViewById(R.id.lout_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.lout_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCameraPhotoIsCropped() throws Exception {
        PhotoCache.savePhotos(context(), CACHED);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        TestUtil.forgetFileProviderRoots();
        activity.cameraButton.performClick();
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes through the app's FileProvider URI, but the crop input checked below
        // is the plain file URI of tempFile.
        assertEquals("com.bramerel.newcurrencyphotoframe.fileprovider", output.getAuthority());

        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Uri.fromFile(activity.tempFile), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    @Test
    public void aGalleryPhotoIsCroppedThenOpenedInTheEditor() throws Exception {
        PhotoCache.savePhotos(context(), CACHED);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.galleryButton.performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery pick uses request code 1.
        assertEquals(1, pick.requestCode);

        Uri photo = Uri.parse("file:///sdcard/photo.png");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(photo, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        Uri cropped = Uri.parse("file:///cache/NewCurrencyCropImage.png");
        // The crop result carries its output URI, and the editor must receive that URI as a string
        // in its url extra.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(cropped.toString(), editor.getStringExtra("url"));
    }
}
