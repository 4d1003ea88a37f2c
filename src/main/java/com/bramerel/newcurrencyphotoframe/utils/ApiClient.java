package com.bramerel.newcurrencyphotoframe.utils;

import com.bramerel.newcurrencyphotoframe.R;

/**
 * The pictures the editor offers, as drawable ids.
 */
public class ApiClient {

    /** The frame grid's pictures. */
    public static final int[] frames = {
            R.drawable.iv_note_1, R.drawable.iv_note_2, R.drawable.iv_note_3, R.drawable.iv_note_4};

    /** The frame put over the photo for the grid entry of the same index. */
    public static final int[] frameImages = {
            R.drawable.iv_note_1, R.drawable.iv_note_2, R.drawable.iv_note_3, R.drawable.iv_note_4};

    /** Overlays laid over the photo. */
    public static final int[] glarImages = {
            R.drawable.iv_glar_1, R.drawable.iv_glar_2, R.drawable.iv_glar_3};

    /** Tiles that text can be painted with. */
    public static final int[] textures = {
            R.drawable.iv_texture_1, R.drawable.iv_texture_2, R.drawable.iv_texture_3};
}
