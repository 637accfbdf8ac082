// Stand-in for the Facebook Audience Network's native ad carousel: one solid block as tall as its
// view type.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class NativeAdScrollView extends View {
    /**
     * Ignores the manager and shows no ads.
     */
    public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
        super(context);
        setBackgroundColor(Color.rgb(0x42, 0x67, 0xB2));
        int height = (int) (type.heightDp * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }
}
