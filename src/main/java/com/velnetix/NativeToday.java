/*
 * Puts a Facebook native-ad scroll view with 300-high ad views into an overlay stacked over the
 * activity's content. init inflates today_layout, attaches it with addContentView and listens on a
 * manager that asks for one ad. setVisible waits for a load before honoring the caller, and show
 * flips the overlay. The fields are static and shared, so init must come first.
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

public class NativeToday{
	private static String TAG = "NativeToday";
	private static Activity _activity;
	private static View view;
	private static LinearLayout hscrollLayout;
	private static NativeAdScrollView scrollView;
	private static NativeAdsManager manager;
	/**
	 * Set only by onAdsLoaded and never cleared here, so once any load succeeds setVisible no
	 * longer triggers requests.
	 */
	private static boolean isLoaded = false;
	public static void init(Activity activity)
	{
		_activity = activity;
        final Resources resources = _activity.getResources();  
        final DisplayMetrics dm = resources.getDisplayMetrics();  
        final int width = dm.widthPixels;
        final int height = dm.heightPixels;
        
        // For example, a height of 1822 pixels gives 2.0; the value only appears in the log line.
        float scale = height/911f;
        Log.i(TAG, " scale:"+scale+" width:"+width +" height:"+height);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(  
                LinearLayout.LayoutParams.MATCH_PARENT,  
                LinearLayout.LayoutParams.MATCH_PARENT  
        );
        // With a null parent the inflated root keeps no layout params of its own, so the
        // MATCH_PARENT pair passed to addContentView decides its size.
        view = LayoutInflater.from(_activity).inflate(R.layout.today_layout, null);
        _activity.addContentView(view, params);
        hscrollLayout = view.findViewById(R.id.native_ad_container);

         manager = new NativeAdsManager(_activity, GameConfig.Native_Pause, 1);
          manager.setListener(new NativeAdsManager.Listener(){
        	    @Override
                public void onAdsLoaded() {
        	    	Log.i(TAG, "onAdsLoaded");

        			isLoaded = true;
        			
        			// A later load replaces the old scroll view instead of adding a second one
        			// beside it.
        			if(scrollView!= null)
        			{
	        			hscrollLayout.removeView(scrollView);
        			}
        	    	
        	    	scrollView =
        	                    new NativeAdScrollView(_activity, manager, NativeAdView.Type.HEIGHT_300);
                    hscrollLayout.addView(scrollView);
                }

                @Override
                public void onAdError(AdError error) {
                    Log.i(TAG, "AdError: " + error.getErrorCode() + " " + error.getErrorMessage());
                }
        });       
	}

	public static void setVisible(int visibility)
	{
		// Before the first load, any requested visibility is ignored: the overlay is forced to
		// GONE and ads are requested with every media type cached, so the caller must call again
		// to show it.
		if(isLoaded)
		{
			view.setVisibility(visibility);
		}
		else
		{	
			view.setVisibility(View.GONE);
			
			manager.loadAds(NativeAd.MediaCacheFlag.ALL);
		}
	}
	public static void show()
	{
		
		// Flips GONE to VISIBLE and VISIBLE to GONE; INVISIBLE matches neither branch and is left
		// unchanged.
		if( view.getVisibility() == View.GONE)
		{
			view.setVisibility(View.VISIBLE);
		}
		else if( view.getVisibility() == View.VISIBLE)
		{
			view.setVisibility(View.GONE);
		}
	}
}
