// Stand-in for the ad service's NativeAdListener: onAdLoaded(Ad) is called when an ad has loaded.
package com.facebook.ads;

public interface NativeAdListener {

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onMediaDownloaded(Ad ad);

    void onLoggingImpression(Ad ad);

    void onAdClicked(Ad ad);
}
