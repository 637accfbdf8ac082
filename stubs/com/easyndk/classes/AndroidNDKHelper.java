// Stand-in for the EasyNDK bridge to the native game. It keeps the receiver of the game's
// messages, and each reply meant for the native game is written as one log line.
package com.easyndk.classes;

import android.util.Log;

import org.json.JSONObject;

public class AndroidNDKHelper {
    private static final String TAG = "AndroidNDKHelper";
    private static Object receiver;

    public static void SetNDKReciever(Object receiver) {
        AndroidNDKHelper.receiver = receiver;
        Log.i(TAG, "SetNDKReciever " + receiver.getClass().getName());
    }

    public static void SendMessageWithParameters(String group, String name, JSONObject params) {
        Log.i(TAG, "SendMessageWithParameters group=" + group + " name=" + name + " params=" + params);
    }
}
