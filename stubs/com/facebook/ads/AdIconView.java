// Stand-in for the ad service's AdIconView, the view that shows an ad's icon (used in XML layouts).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AdIconView extends ImageView {

    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
