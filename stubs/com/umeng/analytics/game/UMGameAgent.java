// Stand-in for the Umeng game analytics service: each event is recorded as a log line with its
// values.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
    private static final String TAG = "UMGameAgent";

    /**
     * Nothing is set up or uploaded here, unlike the real agent, which sends these events to
     * Umeng's servers.
     */
    public static void init(Context context) {
        Log.i(TAG, "init " + context.getClass().getSimpleName());
    }

    public static void startLevel(String level) {
        Log.i(TAG, "startLevel " + level);
    }

    public static void finishLevel(String level) {
        Log.i(TAG, "finishLevel " + level);
    }

    public static void failLevel(String level) {
        Log.i(TAG, "failLevel " + level);
    }

    public static void pay(double money, int coin, int source) {
        Log.i(TAG, "pay money=" + money + " coin=" + coin + " source=" + source);
    }

    public static void buy(String item, int amount, double price) {
        Log.i(TAG, "buy item=" + item + " amount=" + amount + " price=" + price);
    }

    public static void use(String item, int amount, double price) {
        Log.i(TAG, "use item=" + item + " amount=" + amount + " price=" + price);
    }

    public static void onEvent(String eventId, String value) {
        Log.i(TAG, "onEvent " + eventId + " " + value);
    }
}
