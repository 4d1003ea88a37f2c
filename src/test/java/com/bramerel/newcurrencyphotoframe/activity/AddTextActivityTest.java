/*
 * Drives the text-entry screen under Robolectric. One test sets every option panel in turn: the
 * style list, the font-style dialog, the colour list, the text size seek bar and the texture list.
 * It then checks that the done menu item returns each choice in the result intent and finishes the
 * screen. The other test checks that done with no text shows a toast and keeps the screen open.
 * The colour and texture steps both read colorList, so the texture step waits for that list to
 * refill before it clicks.
 */
package com.bramerel.newcurrencyphotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapShader;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;

import com.bramerel.newcurrencyphotoframe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddTextActivityTest {

    @Test
    public void doneReturnsTheChosenFontStyleColourSizeAndTexture() throws Exception {
        final AddTextActivity activity = Robolectric.buildActivity(AddTextActivity.class).setup().get();
        activity.textInput.setText("Hello");

        activity.textStyleLayout.performClick();
        // The style list fills asynchronously, so the test waits up to 5000 ms for three rows
        // before clicking row 2, whose font is later expected back as "font/" plus fontFiles[2].
        assertTrue(TestUtil.idleUntil(() -> activity.textStyleList.getChildCount() == 3, 5_000));
        activity.textStyleList.getChildAt(2).performClick();
        assertFalse(activity.dialog.isShowing());

        activity.fontStyleLayout.performClick();
        AlertDialog styles = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 in the font-style dialog is expected to make the input bold, which is checked
        // by masking the typeface style with BOLD, and to come back as fontstyle 1.
        styles.getListView().performItemClick(null, 1, 1);
        assertEquals(Typeface.BOLD, activity.textInput.getTypeface().getStyle() & Typeface.BOLD);

        activity.colorLayout.performClick();
        assertTrue(TestUtil.idleUntil(() -> activity.colorList.getChildCount() > 3, 5_000));
        activity.colorList.getChildAt(3).performClick();
        assertEquals(activity.colors[3], activity.textInput.getCurrentTextColor());

        activity.textSizeLayout.performClick();
        activity.sizeSeekBar.setProgress(40);

        activity.textureLayout.performClick();
        // colorList still holds the colour rows from the previous step, so both the adapter count
        // and the child count must settle at three before row 1 can be taken as a texture.
        assertTrue(TestUtil.idleUntil(() -> activity.colorList.getAdapter().getItemCount() == 3
                && activity.colorList.getChildCount() == 3, 5_000));
        activity.colorList.getChildAt(1).performClick();
        assertTrue(activity.textInput.getPaint().getShader() instanceof BitmapShader);

        shadowOf(activity).clickMenuItem(R.id.menu_done);
        Intent result = shadowOf(activity).getResultIntent();
        assertNotNull(result);
        assertEquals("Hello", result.getStringExtra("text"));
        assertEquals("font/" + activity.fontFiles[2], result.getStringExtra("fontfile"));
        assertEquals(1, result.getIntExtra("fontstyle", -1));
        // The size is returned as a string, so seek bar progress 40 comes back as "40" and not as
        // an int.
        assertEquals("40", result.getStringExtra("size"));
        assertEquals(activity.colors[3], result.getIntExtra("color", 0));
        assertEquals(1, result.getIntExtra("texture", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyTextIsRefused() {
        AddTextActivity activity = Robolectric.buildActivity(AddTextActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        assertEquals("Please enter text!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
