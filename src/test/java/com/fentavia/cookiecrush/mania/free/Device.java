package com.fentavia.cookiecrush.mania.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.PlayStore;
import com.velnetix.NDKUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Plays the device's part for the start example and the tests: the Play Store stand-in is the
 * billing service, the launcher starts AppActivity, and the main looper runs.
 */
public class Device {

    public static ActivityController<AppActivity> start() {
        Application app = RuntimeEnvironment.getApplication();
        // This must match IabHelper's bind intent in both action and package, or setup reports
        // billing unavailable.
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", PlayStore.class.getName()), new PlayStore(app));
        // setup() runs create, start and resume, so the activity is resumed on return.
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** Sends a userActions message as the native game does, with reply group G. */
    public static void userAction(String eventcode, String info) {
        NDKUtil.instance().userActions("{\"eventcode\":\"" + eventcode + "\",\"to_group\":\"G\",\"info\":\"" + info + "\"}");
    }

    /** Runs the main looper for as long as the ad network takes to load ads. */
    public static void loadAds() {
        // Advances the clock one second and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    /** Runs the main looper until work on other threads has logged text under tag. */
    public static void awaitLog(String tag, String text) throws InterruptedException {
        // 500 tries at 10 ms each: about 5 seconds before the test fails.
        for (int i = 0; !logged(tag, text); i++) {
            if (i == 500) throw new AssertionError("no " + tag + " log line with " + text);
            Thread.sleep(10);
            // Runs the callbacks other threads posted, such as IabHelper's listeners.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
