package com.bramerel.newcurrencyphotoframe.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

final class TestUtil {
    private TestUtil() {}

    /** Runs the paused main looper, a frame at a time, until the condition holds. */
    static boolean idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        // On timeout this returns the condition's last value; it never throws.
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < deadline) {
            // Advances the paused clock 16 ms, about one 60 Hz frame; the sleep gives background
            // loads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    /** A real PNG of one colour. */
    static File writePng(File file, int w, int h, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        file.getParentFile().mkdirs();
        ImageIO.write(img, "png", file);
        return file;
    }

    /** FileProvider keeps its roots in a static map, and Robolectric gives each test new storage folders. */
    static void forgetFileProviderRoots() throws Exception {
        // The lookup throws NoSuchFieldException if the support library's private field is named
        // otherwise.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** What a view shows, drawn into a bitmap. */
    static Bitmap draw(View view) {
        // The view must be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes what the activity's window shows to a PNG file. */
    static File screenshot(Activity activity, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            draw(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Starts the photo-set server stand-in on its default port, unless one already listens there. */
    static Process startPhotoSetServer() throws Exception {
        if (listening()) {
            // Null means a server was already running, so the caller owns no process.
            return null;
        }
        String java = System.getProperty("java.home") + "/bin/java";
        // Relative path: tests must run from the project root on a JDK that runs single-file
        // sources.
        Process server = new ProcessBuilder(java, "stubs/photoset/PhotoSetServer.java").inheritIO().start();
        long deadline = System.currentTimeMillis() + 30_000;
        // After 30 s the process is returned even if the port is still closed.
        while (!listening() && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        return server;
    }

    private static boolean listening() {
        try (Socket socket = new Socket("localhost", 8765)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
