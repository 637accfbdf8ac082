// Stand-in for the Heyzap ad service's rewarded video: fetch makes one video available, display
// plays the available one to its end and tells the listener it completed.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class IncentivizedAd {
    private static final String TAG = "IncentivizedAd";
    private static boolean available;
    private static HeyzapAds.OnIncentiveResultListener listener;

    public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener resultListener) {
        listener = resultListener;
    }

    public static void fetch() {
        available = true;
        Log.i(TAG, "fetch");
    }

    public static boolean isAvailable() {
        return available;
    }

    public static void display(Activity activity) {
        Log.i(TAG, "display available=" + available + " activity=" + activity.getClass().getSimpleName());
        if (available) {
            available = false;
            // Never incomplete, which a real video can be.
            if (listener != null) listener.onComplete("default");
        }
    }
}
