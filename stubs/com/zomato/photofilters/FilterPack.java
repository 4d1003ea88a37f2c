// Stand-in for the photo-filter library's FilterPack: a few plain colour-matrix filters, no native code.
package com.zomato.photofilters;

import android.content.Context;
import android.graphics.ColorMatrix;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterPack {

    /**
     * This stub returns five fixed colour-matrix filters, far fewer than the library's pack of
     * named filters.
     */
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();

        ColorMatrix grayscale = new ColorMatrix();
        grayscale.setSaturation(0f);
        filters.add(new Filter(grayscale));

        filters.add(new Filter(new ColorMatrix(new float[] {
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0})));

        filters.add(new Filter(new ColorMatrix(new float[] {
                1.15f, 0, 0, 0, 10,
                0, 1.05f, 0, 0, 0,
                0, 0, 0.85f, 0, -10,
                0, 0, 0, 1, 0})));

        filters.add(new Filter(new ColorMatrix(new float[] {
                0.85f, 0, 0, 0, -10,
                0, 1.0f, 0, 0, 0,
                0, 0, 1.15f, 0, 10,
                0, 0, 0, 1, 0})));

        float contrast = 1.5f;
        float offset = 128f * (1f - contrast);
        filters.add(new Filter(new ColorMatrix(new float[] {
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0})));

        return filters;
    }
}
