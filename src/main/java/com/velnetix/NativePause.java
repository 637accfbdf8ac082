/*
 * Provides the pause-menu overlay with a native ad carousel. init inflates the pause layout
 * full-screen over the activity's content and creates an ad manager for one ad. The first
 * setVisible call, made by NDKUtil right after init, starts the request. A successful load inserts
 * a carousel in the tallest template used among these panels and sets isLoaded, after which
 * visibility changes take effect; show toggles the overlay.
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

public class NativePause {

    private static String TAG = "NativePause";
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

        // Logged for diagnostics only; scale is not applied to any view.
        float scale = height/911f;
        Log.i(TAG, " scale:" + scale + " width:" + width + " height:" + height);

        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        LayoutInflater inflater = LayoutInflater.from(_activity);
        // Inflated without a parent and added with fill-parent params, so it sits full-screen
        // above the activity's content.
        view = inflater.inflate(R.layout.pause_layout, null);
        _activity.addContentView(view, params);

        hscrollLayout = view.findViewById(R.id.native_ad_container);

        // Requests one ad for the GameConfig.Native_Pause placement.
        manager = new NativeAdsManager(_activity, GameConfig.Native_Pause, 1);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded()
            {
                Log.i(TAG, "onAdsLoaded");
                isLoaded = true;
                // Drops the previous carousel before adding the new one, so a reload never
                // duplicates it.
                if(scrollView != null)
                {
                    hscrollLayout.removeView(scrollView);
                }
                // Uses the HEIGHT_400 template, taller than the 300 and 120 templates the other
                // panels use.
                scrollView = new NativeAdScrollView(_activity, manager, NativeAdView.Type.HEIGHT_400);
                hscrollLayout.addView(scrollView);
            }

            @Override
            public void onAdError(AdError error) {
                Log.i(TAG, "AdError: " + error.getErrorCode() + " " + error.getErrorMessage());
            }
        });

    }

    /**
     * While no ad has loaded, the panel is kept GONE and a reload is triggered, whatever value is
     * passed. After the first load, the value is applied as given.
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
     * Toggles only between GONE and VISIBLE; other states are left as they are.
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
