// Stand-in for the ad service's AdError, passed to NativeAdListener.onError (never raised by this stand-in).
package com.facebook.ads;

public class AdError {
}
