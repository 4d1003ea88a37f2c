// Stand-in for the photo-filter library's Filter: one colour adjustment (a 4x5 colour matrix) in plain Java.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

public class Filter {

    private final float[] m;

    public Filter(ColorMatrix matrix) {
        m = matrix.getArray().clone();
    }

    /**
     * Applies the adjustment to every pixel: in place when the bitmap is mutable, otherwise on a
     * mutable ARGB_8888 copy. Returns the adjusted bitmap.
     */
    public Bitmap processFilter(Bitmap bitmap) {
        Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = out.getWidth();
        int height = out.getHeight();
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            out.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int c = row[x];
                float a = c >>> 24;
                float r = (c >> 16) & 0xFF;
                float g = (c >> 8) & 0xFF;
                float b = c & 0xFF;
                int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]);
                int ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]);
                int nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
                int na = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]);
                row[x] = (na << 24) | (nr << 16) | (ng << 8) | nb;
            }
            out.setPixels(row, 0, width, 0, y, width, 1);
        }
        return out;
    }

    private static int clamp(float v) {
        int i = Math.round(v);
        return i < 0 ? 0 : (i > 255 ? 255 : i);
    }
}
