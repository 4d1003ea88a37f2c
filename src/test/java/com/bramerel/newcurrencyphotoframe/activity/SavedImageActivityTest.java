/*
 * Checks the screen shown after a picture is saved, launched with the file's path in the imagepath
 * extra. The first test expects it to load the picture, show the path and share the file's URI
 * through a chooser. It must also answer a missing messaging app with a toast and finish from the
 * home menu item. The second test covers the rating dialog shown on launch. Cancel starts nothing
 * and the dialog comes back on the next launch, while accepting opens the app's store page and no
 * new dialog appears on a later launch.
 */
package com.bramerel.newcurrencyphotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bramerel.newcurrencyphotoframe.R;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SavedImageActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SavedImageActivity launch(File image) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavedImageActivity.class)
                .putExtra("imagepath", image.getPath());
        return Robolectric.buildActivity(SavedImageActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheSavedPictureAndSharesIt() throws Exception {
        File image = TestUtil.writePng(tmp.newFile("saved.png"), 60, 40, 0xFF00AA00);
        final SavedImageActivity activity = launch(image);
        // The picture is loaded asynchronously, so the test waits up to 10000 ms for a drawable.
        assertTrue(TestUtil.idleUntil(() -> activity.imageView.getDrawable() != null, 10_000));
        assertEquals(image.getPath(), activity.pathView.getText().toString());

        activity.moreLayout.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the share intent in EXTRA_INTENT, and that intent's stream must be
        // the saved file's URI.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(image), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // With checkActivities(true), starting an activity that nothing resolves fails, so the
        // messaging-app button takes its toast branch.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.whatsappLayout.performClick();
        assertEquals("Please install Whatsapp application!", ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.HomeMenu);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateUsOpensTheStoreOnceAndCancelAsksAgain() throws Exception {
        File image = TestUtil.writePng(tmp.newFile("saved.png"), 60, 40, 0xFF00AA00);
        SavedImageActivity first = launch(image);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs pending main-looper work so the click's effects, such as the dismissal, have
        // happened before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(first).getNextStartedActivity());

        SavedImageActivity second = launch(image);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // The second launch must show a new dialog object, because the cancelled one asks again.
        assertTrue(again != dialog && again.isShowing());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(second).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=com.bramerel.newcurrencyphotoframe"));

        launch(image);
        // After accepting, a third launch shows no new dialog: the latest dialog is still the same
        // object as the accepted one.
        assertTrue(again == ShadowAlertDialog.getLatestAlertDialog());
    }
}
