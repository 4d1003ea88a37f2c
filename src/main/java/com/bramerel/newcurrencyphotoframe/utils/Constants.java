package com.bramerel.newcurrencyphotoframe.utils;

/**
 * Holds fixed values only; nothing here is built or changed at run time.
 */
public class Constants {

    /**
     * The whole photo-set request: loadPhotoSet sends no parameters of its own. It asks the
     * photo-set server on this machine (stubs/photoset, port 8765 by default).
     */
    public static final String PHOTO_SET_URL =
            "http://localhost:8765/photoset?method=getPhotos&extras=url_o&format=json";
}
