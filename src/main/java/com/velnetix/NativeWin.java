/*
 * Manages a Facebook native-ad overlay built from win_layout, whose ad views are 120 high. init
 * inflates the layout and adds it over the activity's content. It also sets a listener that
 * rebuilds the scroll view on each load. Callers then use setVisible, which loads ads until one
 * arrives, and show, which toggles the overlay. Static fields hold all state, so init must run
 * before either method.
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

public class NativeWin{
	private static String TAG = "NativeWin";
	private static Activity _activity;
	private static View view;
	private static LinearLayout hscrollLayout;
	private static NativeAdScrollView scrollView;
	private static NativeAdsManager manager;
	/**
	 * Goes true in onAdsLoaded and nothing in this class resets it, so reloads stop after the
	 * first success.
	 */
	private static boolean isLoaded = false;
	public static void init(Activity activity)
	{
		_activity = activity;
        final Resources resources = _activity.getResources();  
        final DisplayMetrics dm = resources.getDisplayMetrics();  
        final int width = dm.widthPixels;
        final int height = dm.heightPixels;
        
        // A screen 1822 pixels tall yields 2.0 here; the figure feeds only the log message.
        float scale = height/911f;
        Log.i(TAG, " scale:"+scale+" width:"+width +" height:"+height);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(  
                LinearLayout.LayoutParams.MATCH_PARENT,  
                LinearLayout.LayoutParams.MATCH_PARENT  
               );
        // No parent is given, so the overlay takes its full-screen size from the params passed to
        // addContentView.
        view = LayoutInflater.from(_activity).inflate(R.layout.win_layout, null);
        _activity.addContentView(view, params);

        hscrollLayout = view.findViewById(R.id.native_ad_container);

        manager = new NativeAdsManager(_activity, GameConfig.Native_Pause, 1);
         
        manager.setListener(new NativeAdsManager.Listener(){
        	    @Override
                public void onAdsLoaded() {
        	    	Log.i(TAG, "onAdsLoaded");

        			isLoaded = true;
        			
        			// Removing the old scroll view first keeps the container at a single ad row
        			// after repeated loads.
        			if(scrollView!= null)
        			{
	        			hscrollLayout.removeView(scrollView);
        			}
        	    	
        	    	scrollView =
        	                    new NativeAdScrollView(_activity, manager, NativeAdView.Type.HEIGHT_120);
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
		// While nothing has loaded, the caller's visibility is not applied: the overlay is hidden
		// and a load is requested, so showing it takes another call after onAdsLoaded.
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
		
		// Only switches between GONE and VISIBLE; an overlay set to INVISIBLE stays unchanged.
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
