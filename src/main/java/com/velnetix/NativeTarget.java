/*
 * Shows a Facebook native-ad strip in an overlay placed over the activity's content. init inflates
 * and attaches the overlay and registers a listener on a one-ad manager. setVisible applies the
 * caller's visibility only once an ad has loaded, and show toggles the overlay. All state is
 * static, so init must run before the other methods, and a second init replaces the shared view
 * and manager.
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

public class NativeTarget{
	private static String TAG = "NativeTarget";
	private static Activity _activity;
	private static View view;
	private static LinearLayout hscrollLayout;
	private static NativeAdScrollView scrollView;
	private static NativeAdsManager manager;
	/**
	 * Becomes true on the first successful load and is never reset in this class, so later
	 * setVisible calls stop requesting ads.
	 */
	private static boolean isLoaded =  false;
	public static void init(Activity activity)
	{
		_activity = activity;
        final Resources resources = _activity.getResources();  
        final DisplayMetrics dm = resources.getDisplayMetrics();  
        final int width = dm.widthPixels;
        final int height = dm.heightPixels;
        
        // Worked example: a screen 1822 pixels high and 1024 wide gives scale_y 2.0 and scale_x
        // 2.0; neither value sizes any view.
        float scale_y = height/911f;
        float scale_x = width/512f;
        
        Log.i(TAG, " scale:"+scale_x+" width:"+width +" height:"+height);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(  
                LinearLayout.LayoutParams.MATCH_PARENT,  
                LinearLayout.LayoutParams.MATCH_PARENT  
               );

        // Inflated with no parent, so the overlay is sized by the MATCH_PARENT params given to
        // addContentView, which adds it on top of the existing content.
        view = LayoutInflater.from(_activity).inflate(R.layout.target_layout, null);
        _activity.addContentView(view, params);
        hscrollLayout = view.findViewById(R.id.native_ad_container);

          manager = new NativeAdsManager(_activity, GameConfig.Native_Pause, 1);
          manager.setListener(new NativeAdsManager.Listener(){
        	    @Override
                public void onAdsLoaded() {
        	    	Log.i(TAG, "onAdsLoaded");

        			isLoaded = true;

        			
        			// Each successful load removes the previous scroll view first, so the
        			// container never holds more than one.
        			if(scrollView!= null)
        			{
	        			hscrollLayout.removeView(scrollView);
        			}
        	    	
        	    	scrollView =
        	                    new NativeAdScrollView(_activity, manager, NativeAdView.Type.HEIGHT_100);
                    // Shrinks the ad row to 83% of its height and 95% of its width.
                    scrollView.setScaleY(0.83f);
                    scrollView.setScaleX(0.95f);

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
		// Until an ad has loaded, the requested visibility is dropped: the overlay is hidden and a
		// load starts, so the caller has to call again after onAdsLoaded to show it.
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
		
		// Only GONE and VISIBLE swap; an INVISIBLE overlay stays as it is.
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
