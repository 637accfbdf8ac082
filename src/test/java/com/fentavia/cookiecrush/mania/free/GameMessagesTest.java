/*
 * Sends native-game messages through NDKUtil after Device.start and checks their effects through
 * log lines and Robolectric shadows. The tests cover lifecycle calls reaching session analytics,
 * interstitial fetch and display, the rating page and the exit screen with its more-games links
 * and ad carousel. They also cover game events reaching analytics with their values, the
 * ad-not-ready prompt, and null or non-JSON messages, which are only logged.
 */
package com.fentavia.cookiecrush.mania.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.ads.NativeAdScrollView;
import com.velnetix.NDKUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameMessagesTest {

    /**
     * Both the more-games button and the carousel placeholder open this page.
     */
    private static final String DEVELOPER_PAGE = "https://play.google.com/store/apps/developer?id=ExampleDev";

    /**
     * Builds a sendAdActions JSON with reply group G. The eventcode may be empty.
     */
    private static void sendAdAction(String type, String eventcode) {
        NDKUtil.instance().sendAdActions("{\"type\":\"" + type + "\",\"eventcode\":\"" + eventcode + "\",\"to_group\":\"G\"}");
    }

    @Test
    public void pauseAndResumeReachSessionAnalytics() {
        ActivityController<AppActivity> controller = Device.start();
        // The startup log already holds an onResume line, so clearing it makes the resume check
        // prove that this step logged.
        ShadowLog.clear();
        controller.pause();
        assertTrue(Device.logged("MobclickAgent", "onPause AppActivity"));
        controller.resume();
        assertTrue(Device.logged("MobclickAgent", "onResume AppActivity"));
    }

    @Test
    public void interstitialIsFetchedWithAVideoThenDisplayed() {
        Device.start();
        sendAdAction("Load_Interstitial", "");
        // Loading interstitials also fetches an incentivized video.
        assertTrue(Device.logged("InterstitialAd", "fetch"));
        assertTrue(Device.logged("IncentivizedAd", "fetch"));
        sendAdAction("Interstitial", "");
        // available=true shows that the interstitial fetched by Load_Interstitial was ready when
        // it was shown.
        assertTrue(Device.logged("InterstitialAd", "display available=true activity=AppActivity"));
    }

    @Test
    public void rateOpensTheAppsStorePage() {
        AppActivity activity = Device.start().get();
        sendAdAction("ADmeng", "RATE");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The store URI carries this app's package name as its id.
        assertEquals("market://details?id=com.fentavia.cookiecrush.mania.free", started.getDataString());
    }

    @Test
    public void exitScreenTogglesCancelsOpensMoreGamesAndShowsItsAds() {
        AppActivity activity = Device.start().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The exit screen is the last child added to the content view, after the eight overlays.
        View exit = content.getChildAt(content.getChildCount() - 1);
        ViewGroup carousel = activity.findViewById(R.id.hscrollContainer);

        // Each EXIT toggles the screen: the first shows it, the second hides it, and the third
        // shows it again so the cancel button can be tested hiding it.
        sendAdAction("ADmeng", "EXIT");
        assertEquals(View.VISIBLE, exit.getVisibility());
        sendAdAction("ADmeng", "EXIT");
        assertEquals(View.GONE, exit.getVisibility());
        sendAdAction("ADmeng", "EXIT");
        activity.findViewById(R.id.exit_cancel_button).performClick();
        assertEquals(View.GONE, exit.getVisibility());

        activity.findViewById(R.id.more_game_button).performClick();
        assertEquals(DEVELOPER_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
        // Before ads load, the carousel holds an image placeholder that also opens the developer
        // page.
        assertTrue(carousel.getChildAt(0) instanceof ImageView);
        carousel.getChildAt(0).performClick();
        assertEquals(DEVELOPER_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());

        // After ads load, the carousel holds exactly one native ad view in place of the image.
        Device.loadAds();
        assertEquals(1, carousel.getChildCount());
        assertTrue(carousel.getChildAt(0) instanceof NativeAdScrollView);
    }

    @Test
    public void gameEventsReachGameAnalyticsWithTheirValues() {
        Device.start();
        // info carries the value each event logs: the level number, the purchase id and the
        // booster number.
        Device.userAction("start_level", "7");
        assertTrue(Device.logged("UMGameAgent", "startLevel 7"));
        Device.userAction("pay", "1002");
        // Id 1002 is reported with its price of 10.99 and its 18000 coins. BillingTest buys the
        // same id as coin18000.
        assertTrue(Device.logged("UMGameAgent", "pay money=10.99 coin=18000 source=1"));
        Device.userAction("pay_booster", "5");
        // Booster 5 is logged as item booster_5, one unit at price 500.0.
        assertTrue(Device.logged("UMGameAgent", "buy item=booster_5 amount=1 price=500.0"));
    }

    @Test
    public void adNotReadyShowsThePromptAndItsYesReportsTheEvent() {
        Device.start();
        Device.userAction("ad_not_ready", "");
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets any work the click posted run before the log check.
        ShadowLooper.idleMainLooper();
        assertTrue(Device.logged("UMGameAgent", "onEvent ad_not_ready 1"));
    }

    @Test
    public void nullAndNonJsonMessagesAreOnlyLogged() {
        Device.start();
        // Both entry points get null and then non-JSON input. Each case must only produce its own
        // log line and must not throw.
        NDKUtil.instance().sendAdActions((String) null);
        NDKUtil.instance().userActions((String) null);
        NDKUtil.instance().sendAdActions("not json");
        NDKUtil.instance().userActions("not json");
        assertTrue(Device.logged("NDKUtil", "sendAdActions obj is null.."));
        assertTrue(Device.logged("NDKUtil", "userActions obj is null.."));
        assertTrue(Device.logged("NDKUtil", "sendAdActions errororg.json.JSONException"));
        assertTrue(Device.logged("NDKUtil", "userActions is error org.json.JSONException"));
    }
}
