// Stand-in for the Facebook Audience Network's native ads manager. loadAds logs the placement and,
// like a network load, tells the listener later on the main looper that the ads have loaded.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();
        void onAdError(AdError error);
    }

    private static final long LOAD_MILLIS = 500;

    private final String placementId;
    private final int count;
    private Listener listener;
    private boolean loaded;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.placementId = placementId;
        this.count = count;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds(NativeAd.MediaCacheFlag flag) {
        Log.i("NativeAdsManager", "loadAds placementId=" + placementId + " count=" + count + " flag=" + flag);
        // Always succeeds after 500 ms; unlike the real manager, onAdError never fires.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) listener.onAdsLoaded();
            }
        }, LOAD_MILLIS);
    }

    public boolean isLoaded() {
        return loaded;
    }
}
