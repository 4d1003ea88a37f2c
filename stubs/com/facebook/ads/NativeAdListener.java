// Stand-in for the ad service's NativeAdListener: a(Ad) is called when an ad has loaded.
package com.facebook.ads;

public interface NativeAdListener {

    void a(Ad ad);

    void onError(Ad ad, AdError adError);

    void d(Ad ad);

    void c(Ad ad);

    void b(Ad ad);
}
