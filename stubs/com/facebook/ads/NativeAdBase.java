// Stand-in base for the ad service's NativeAd and NativeBannerAd: fixed sample texts, loads without network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdBase implements Ad {

    static final int ICON_COLOR = 0xFF4267B2;
    static final int MEDIA_COLOR = 0xFF9CB4D8;

    final Context context;
    final String placementId;
    NativeAdListener listener;

    View adView;
    AdIconView iconView;
    List<View> clickableViews;

    NativeAdBase(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad: reports it loaded to the listener, posted to the main thread. */
    public void loadAd() {
        // This stub always reports a load on the next main-loop pass and never calls onError,
        // unlike the real SDK, whose load can fail.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(NativeAdBase.this);
                }
            }
        });
    }

    /** Forgets the views registered before. */
    public void unregisterView() {
        adView = null;
        iconView = null;
        clickableViews = null;
    }

    /** Title. */
    public String getAdvertiserName() {
        return "Sample ad";
    }

    /** Body. */
    public String getAdBodyText() {
        return "This is a sample ad shown by the stand-in ad service.";
    }

    /** Social context. */
    public String getAdSocialContext() {
        return "Sample advertiser";
    }

    /** Call-to-action text. */
    public String getAdCallToAction() {
        return "Learn more";
    }

    /** Sponsored label. */
    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    /** Whether the ad has a call to action. */
    public boolean hasCallToAction() {
        return true;
    }

    void register(View view, AdIconView icon, List<View> clickables) {
        adView = view;
        iconView = icon;
        clickableViews = clickables == null ? new ArrayList<View>() : new ArrayList<View>(clickables);
        if (icon != null) {
            icon.setBackgroundColor(ICON_COLOR);
        }
    }
}
