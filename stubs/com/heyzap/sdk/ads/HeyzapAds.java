// Stand-in for the Heyzap ad service's entry point: start is recorded as a log line.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class HeyzapAds {
    public interface OnIncentiveResultListener {
        void onComplete(String tag);
        void onIncomplete(String tag);
    }

    public static void start(String publisherId, Activity activity) {
        Log.i("HeyzapAds", "start publisherId=" + publisherId + " activity=" + activity.getClass().getSimpleName());
    }
}
