/*
 * Builds a full-screen exit overlay on top of the activity's content. It has quit, cancel and
 * more-games buttons and a cover image, and the image is swapped for a native ad scroll view once
 * ads load. All state is static and shared, so init must run before setVisible or show, because
 * both use view and show also uses manager. show toggles the overlay and asks for fresh ads each
 * time it hides it after a completed load. The load listener then rebuilds the scroll view from
 * the new ads.
 */
package com.velnetix;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.fentavia.cookiecrush.mania.free.R;

public class ExitView {

    private static String TAG = "ExitView";
    private static Activity _activity;
    private static View view;
    private static LinearLayout hscrollLayout;
    private static NativeAdsManager manager;
    private static NativeAdScrollView scrollView;
    /**
     * Set false by the load listener and back to true by show when it starts another request, so
     * show never starts a second load while one is pending.
     */
    private static boolean isLoading = true;
    public static void init(Activity activity){
        _activity = activity;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        // With a null parent the root's layout attributes are not applied, so the MATCH_PARENT
        // params are supplied when the view is added above the activity's existing content.
        view = LayoutInflater.from(_activity).inflate(R.layout.hscroll,null);

        _activity.addContentView(view,params);

        // Swallow touches so they don't reach the views underneath
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the overlay's background.
                return true;
            }
        });

        hscrollLayout = view.findViewById(R.id.hscrollContainer);
        Button quitButton = view.findViewById(R.id.exit_yes_button);
        Button cancelButton = view.findViewById(R.id.exit_cancel_button);
        Button moreButton = view.findViewById(R.id.more_game_button);

        // Cover image that fills the container until the first ad load succeeds; tapping it opens
        // the store page just like the more button.
        final ImageView image = new ImageView(_activity);
        image.setImageResource(R.mipmap.fengmian);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        hscrollLayout.addView(image);
        image.setPadding(30,0,30,50);
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG,"quit");
                // Ends the process at once rather than finishing the activity.
                System.exit(0);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG,"cancel");
                // Only hides the overlay; unlike show, it never starts a new ad load.
                view.setVisibility(View.GONE);
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG,"more");
                toMore(_activity);
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG,"image click");
                toMore(_activity);
            }
        });
        // Asks for a single native ad for the exit placement configured in GameConfig.
        manager = new NativeAdsManager(_activity, GameConfig.Native_Exit, 1);
        manager.loadAds(NativeAd.MediaCacheFlag.ALL);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                if(manager.isLoaded()){
                    Log.i(TAG,"onAdsLoaded");
                    isLoading = false;
                    // On a reload the previous scroll view is removed first so ads never stack;
                    // the cover image is already gone after the first load, and removing it again
                    // does nothing.
                    if(scrollView!=null){
                        hscrollLayout.removeView(scrollView);
                    }
                    hscrollLayout.removeView(image);
                    scrollView = new NativeAdScrollView(_activity, manager, NativeAdView.Type.HEIGHT_400);
                    hscrollLayout.addView(scrollView);
                }
            }

            @Override
            public void onAdError(AdError adError) {
                // The error is only logged: the image or the old ads stay, and isLoading stays
                // true, so show will not request ads again.
                Log.i(TAG,"AdError: " + adError.getErrorCode() + " " + adError.getErrorMessage());
            }
        });
    }

    /**
     * Takes a View visibility constant such as View.GONE and applies it as is.
     */
    public static void setVisible(int state){
        view.setVisibility(state);
    }

    /**
     * VISIBLE becomes GONE and GONE becomes VISIBLE; INVISIBLE is left unchanged. Hiding after a
     * finished load, for example, sets isLoading to true and requests new ads, so the next showing
     * can present fresh ones.
     */
    public static void show(){
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        } else if(view.getVisibility() == View.VISIBLE){
            view.setVisibility(View.GONE);
            if(isLoading == false){
                isLoading = true;
                manager.loadAds(NativeAd.MediaCacheFlag.ALL);
            }
        }
    }

    /**
     * Opens the store page with ACTION_VIEW; if no installed app can handle it, the exception is
     * swallowed and nothing happens.
     */
    public static void toMore(Context context){
        String url =  "https://play.google.com/store/apps/developer?id=ExampleDev";
        if(!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW,uri);
            try{
                context.startActivity(it);
            }catch (ActivityNotFoundException e){

            }

        }
    }
}
