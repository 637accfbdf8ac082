/*
 * Manages the star overlay with a native ad carousel. init inflates the star layout over the whole
 * activity and prepares an ad manager for one ad. NDKUtil's setVisible call right after init
 * starts the load, because no ad has loaded yet. onAdsLoaded installs a HEIGHT_300 carousel and
 * sets isLoaded. From then on setVisible applies the requested state; show toggles the overlay.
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

public class NativeStar {

    private static String TAG = "NativeStar";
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

        // scale appears only in this log line.
        float scale = height/911f;
        Log.i(TAG, " scale:" + scale + " width:" + width + " height:" + height);

        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        LayoutInflater inflater = LayoutInflater.from(_activity);
        // Attached with fill-parent params above the existing content, covering the full screen.
        view = inflater.inflate(R.layout.star_layout, null);
        _activity.addContentView(view, params);

        hscrollLayout = view.findViewById(R.id.native_ad_container);

        // Requests a single ad using the GameConfig.Native_Pause placement constant.
        manager = new NativeAdsManager(_activity, GameConfig.Native_Pause, 1);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded()
            {
                Log.i(TAG, "onAdsLoaded");
                isLoaded = true;
                // Removes the old carousel so each successful load shows only the newest one.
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
     * Without a loaded ad, the panel is forced to GONE and a load is started instead of applying
     * the argument. Once an ad has loaded, the argument is applied directly.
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
     * Toggles between GONE and VISIBLE only; INVISIBLE is left alone.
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
