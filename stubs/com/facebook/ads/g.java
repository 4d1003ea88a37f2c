// Stand-in for the ad service's start-up entry point (com.facebook.ads, called as g.a(Context)); no network.
package com.facebook.ads;

import android.content.Context;

public class g {

    /** Starts the ad service; this stand-in has nothing to start. */
    public static void a(Context context) {
    }
}
