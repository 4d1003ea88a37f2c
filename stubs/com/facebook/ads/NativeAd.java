// Stand-in for the ad service's NativeAd (full native ad with media view); no network.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    MediaView mediaView;

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Unlike the ad service, which shows the ad's image or video in the media view, this stub only
     * paints the view one fixed colour.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView,
                                           List<View> clickableViews) {
        register(view, iconView, clickableViews);
        this.mediaView = mediaView;
        if (mediaView != null) {
            mediaView.setBackgroundColor(MEDIA_COLOR);
        }
    }

    @Override
    public void unregisterView() {
        super.unregisterView();
        mediaView = null;
    }
}
