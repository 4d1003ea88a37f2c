// Stand-in for the ad service's Ad interface, the common type of NativeAd and NativeBannerAd.
package com.facebook.ads;

public interface Ad {
}
