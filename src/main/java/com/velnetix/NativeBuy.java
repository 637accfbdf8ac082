/*
 * Shows a full-screen shop overlay with a native ad carousel, driven by NDKUtil. init inflates the
 * layout over the activity's content and creates an ad manager for one ad. setVisible starts the
 * first ad request, because no ad has loaded yet. When the ad arrives, the listener fills the
 * container and sets isLoaded. Only after that does setVisible apply the requested visibility.
 * show toggles the overlay between VISIBLE and GONE.
 */
package com.velnetix;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.fentavia.cookiecrush.mania.free.R;

public class NativeBuy {

    private static String TAG = "NativeBuy";
    private static Activity _activity;
    private static View view;
    private static LinearLayout hscrollLayout;

    private static NativeAdScrollView scrollView;
    private static boolean isLoaded = false;
    private static NativeAdsManager manager;

    public static void init(Activity activity)
    {
        _activity = activity;
        Resources mResource = _activity.getResources();
        DisplayMetrics dm = mResource.getDisplayMetrics();

        int width = dm.widthPixels;

        int height = dm.heightPixels;

        // scale is computed only for the log line below; nothing else uses it.
        float scale = height/911f;
        Log.i(TAG, " scale:" + scale + " width:" + width + " height:" + height);

        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        LayoutInflater inflater = LayoutInflater.from(_activity);
        // Inflated with no parent, then attached over the existing content with fill-parent
        // params, so the overlay covers the whole screen.
        view = inflater.inflate(R.layout.buy_layout, null);
        _activity.addContentView(view, params);

        hscrollLayout = view.findViewById(R.id.native_ad_container);

        // Requests a single native ad for the GameConfig.Native_Buy placement; the listener below
        // receives the result.
        manager = new NativeAdsManager(_activity, GameConfig.Native_Buy, 1);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded()
            {
                Log.i(TAG, "onAdsLoaded");
                isLoaded = true;
                // Each successful load replaces the previous carousel, so repeated loads never
                // stack several scroll views in the container.
                if(scrollView != null)
                {
                    hscrollLayout.removeView(scrollView);
                }
                scrollView = new NativeAdScrollView(_activity, manager, NativeAdView.Type.HEIGHT_300);
                hscrollLayout.addView(scrollView);
            }

            @Override
            public void onAdError(AdError error) {
                Log.i(TAG, "AdError: " + error.getErrorCode() + " " + error.getErrorMessage());
            }
        });

    }

    /**
     * Until the first ad loads, any requested visibility is replaced by GONE and another load is
     * started. Once isLoaded is true it stays true, so later calls apply the requested value
     * directly.
     */
    public static void setVisible(int visibility)
    {

        if(isLoaded)
        {
            view.setVisibility(visibility);
        }else{
            view.setVisibility(View.GONE);
            manager.loadAds(NativeAd.MediaCacheFlag.ALL);
        }
    }

    /**
     * Toggles between GONE and VISIBLE; a view that is INVISIBLE is left unchanged.
     */
    public static void show()
    {
        if(view.getVisibility()==View.GONE)
        {
            view.setVisibility(View.VISIBLE);
        }else if(view.getVisibility()==View.VISIBLE)
        {
            view.setVisibility(View.GONE);
        }
    }
}
