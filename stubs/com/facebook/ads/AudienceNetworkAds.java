// Stand-in for the ad service's start-up entry point, AudienceNetworkAds.initialize(Context); no network.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /** Starts the ad service; this stand-in has nothing to start. */
    public static void initialize(Context context) {
    }
}
