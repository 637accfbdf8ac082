/*
 * Sets the three native ad placement ids before startup and checks the eight overlays. Each stays
 * hidden when asked to show before ads load. Once ads have loaded, each holds a native ad view and
 * shows and hides on request.
 */
package com.fentavia.cookiecrush.mania.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAdScrollView;
import com.velnetix.GameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {

    /** The overlays' events, in the order NDKUtil.init adds them to the activity's content. */
    private static final String[] EVENTS = {"pause", "loading", "shop", "sign", "today", "star", "target", "win"};

    @Test
    public void overlaysShowAndHideOnceTheirAdsHaveLoaded() {
        // These must be set before Device.start, because the managers take their placement ids at
        // startup, as the placementId log lines show.
        GameConfig.Native_Pause = "pause-placement";
        GameConfig.Native_Buy = "buy-placement";
        GameConfig.Native_Loading = "loading-placement";
        AppActivity activity = Device.start().get();
        assertTrue(Device.logged("NativeAdsManager", "placementId=buy-placement"));
        assertTrue(Device.logged("NativeAdsManager", "placementId=loading-placement"));
        ViewGroup content = activity.findViewById(android.R.id.content);

        for (int i = 0; i < EVENTS.length; i++) {
            Device.userAction(EVENTS[i], "visible");
            // Before ads load, a visible request leaves the overlay GONE.
            assertEquals(EVENTS[i], View.GONE, content.getChildAt(i).getVisibility());
        }
        // Startup logs 9 lines, and each of the 8 early visible requests adds one more, giving 17.
        assertEquals(9 + EVENTS.length, ShadowLog.getLogsForTag("NativeAdsManager").size());

        Device.loadAds();
        for (int i = 0; i < EVENTS.length; i++) {
            ViewGroup overlay = (ViewGroup) content.getChildAt(i);
            // Loading puts a native ad view in as the overlay's first child, and only after that
            // do visible and gone take effect.
            assertTrue(EVENTS[i], overlay.getChildAt(0) instanceof NativeAdScrollView);
            Device.userAction(EVENTS[i], "visible");
            assertEquals(EVENTS[i], View.VISIBLE, overlay.getVisibility());
            Device.userAction(EVENTS[i], "gone");
            assertEquals(EVENTS[i], View.GONE, overlay.getVisibility());
        }
    }
}
