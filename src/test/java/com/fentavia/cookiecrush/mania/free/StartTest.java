/*
 * Checks what launching AppActivity does. It starts the ad, analytics and push services, registers
 * NDKUtil as the native message receiver, and adds nine hidden views that each make one ad
 * request. It then binds billing and queries the owned in-app items.
 */
package com.fentavia.cookiecrush.mania.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appActivityStartsTheServicesOverlaysAndBilling() throws Exception {
        AppActivity activity = Device.start().get();

        assertTrue(Device.logged("HeyzapAds", "start"));
        assertTrue(Device.logged("UMGameAgent", "init AppActivity"));
        assertTrue(Device.logged("PushAgent", "onAppStart"));
        assertTrue(Device.logged("AndroidNDKHelper", "SetNDKReciever com.velnetix.NDKUtil"));

        // The eight overlays and the exit screen, hidden, each having asked its manager for ads.
        ViewGroup content = activity.findViewById(android.R.id.content);
        // There are nine children: the eight overlays and the exit screen.
        assertEquals(9, content.getChildCount());
        for (int i = 0; i < 9; i++) {
            assertEquals(View.GONE, content.getChildAt(i).getVisibility());
        }
        assertEquals(9, ShadowLog.getLogsForTag("NativeAdsManager").size());

        // Waiting here means billing setup and the inventory query thread have both finished
        // before the billing service's log lines are checked.
        Device.awaitLog("GucciPayment", "Query inventory was successful.");
        assertTrue(Device.logged("PlayStore", "isBillingSupported 3 com.fentavia.cookiecrush.mania.free inapp"));
        assertTrue(Device.logged("PlayStore", "getPurchases 3 com.fentavia.cookiecrush.mania.free inapp"));
    }
}
