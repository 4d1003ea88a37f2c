// Stand-in for the ad service's AdOptionsView, the small "Ad options" label shown beside a native ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdOptionsView extends TextView {

    public AdOptionsView(Context context, NativeAd ad, NativeAdLayout layout) {
        super(context);
        setText("Ad options");
        setTextSize(10);
    }
}
