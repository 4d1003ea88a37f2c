package com.bramerel.newcurrencyphotoframe.activity;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.bramerel.newcurrencyphotoframe.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches StartActivity as the launcher intent would, lets the screen load (banner ad,
 * photo set from the photo-set server stand-in, which must be running) and writes the screen to
 * target/start-screen.png. Run with: mvn -q test -Dtest=StartLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        // setup() also resumes and shows the window, so views are laid out.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        final RecyclerView grid = activity.findViewById(R.id.listAds);
        // A timeout here returns false and the test still goes on.
        TestUtil.idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0, 15_000);
        // Never true: this only runs the looper 3 s more for late drawing.
        TestUtil.idleUntil(() -> false, 3_000);
        File png = TestUtil.screenshot(activity, new File("target/start-screen.png"));
        System.out.println(png.getAbsolutePath());
        assertTrue(png.length() > 0);
    }
}
