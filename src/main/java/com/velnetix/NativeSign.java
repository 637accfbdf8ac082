/*
 * Shows the sign-in overlay with a compact native ad carousel. init inflates the sign layout
 * full-screen over the activity's content and builds a one-ad manager. The first setVisible call
 * starts the ad request. The listener adds a HEIGHT_120 carousel once the ad arrives and sets
 * isLoaded, which lets later visibility requests take effect. show toggles the overlay.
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

public class NativeSign {

    private static String TAG = "NativeSign";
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

        // Only logged; the scale value has no effect on layout.
        float scale = height/911f;
        Log.i(TAG, " scale:" + scale + " width:" + width + " height:" + height);

        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        LayoutInflater inflater = LayoutInflater.from(_activity);
        // Added over the activity's content with fill-parent params, so it fills the screen when
        // visible.
        view = inflater.inflate(R.layout.sign_layout, null);
        _activity.addContentView(view, params);

        hscrollLayout = view.findViewById(R.id.native_ad_container);

        // Requests one ad using the GameConfig.Native_Pause placement, the same placement constant
        // that NativePause passes.
        manager = new NativeAdsManager(_activity, GameConfig.Native_Pause, 1);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded()
            {
                Log.i(TAG, "onAdsLoaded");
                isLoaded = true;
                // Replacing any previous carousel keeps exactly one in the container after each
                // load.
                if(scrollView != null)
                {
                    hscrollLayout.removeView(scrollView);
                }
                // HEIGHT_120 is the smallest template among these panels.
                scrollView = new NativeAdScrollView(_activity, manager, NativeAdView.Type.HEIGHT_120);
                hscrollLayout.addView(scrollView);
            }

            @Override
            public void onAdError(AdError error) {
                Log.i(TAG, "AdError: " + error.getErrorCode() + " " + error.getErrorMessage());
            }
        });

    }

    /**
     * Requests made before the first load are dropped: the panel is set GONE and another load
     * starts. Once loaded, the requested visibility is used.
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
     * Switches GONE to VISIBLE and VISIBLE to GONE; INVISIBLE stays unchanged.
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
