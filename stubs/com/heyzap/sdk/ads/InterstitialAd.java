// Stand-in for the Heyzap ad service's interstitial: fetch makes one available, display shows it.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private static boolean available;

    public static void fetch() {
        available = true;
        Log.i(TAG, "fetch");
    }

    public static void display(Activity activity) {
        Log.i(TAG, "display available=" + available + " activity=" + activity.getClass().getSimpleName());
        // Shows nothing; only clears availability.
        available = false;
    }
}
