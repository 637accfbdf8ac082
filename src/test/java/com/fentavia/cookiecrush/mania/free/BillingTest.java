/*
 * Sends buy requests through NDKUtil the way the native game does, against the billing service
 * that Device.start registers. It checks that a cancelled purchase screen, an id with no SKU and a
 * purchase whose signature fails verification each answer the game as unpaid.
 */
package com.fentavia.cookiecrush.mania.free;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velnetix.GucciPay;
import com.velnetix.NDKUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * This is the unpaid reply for id 1002. It goes to Ads_Group, not the G group named in the
     * request.
     */
    private static final String UNPAID_1002 = "group=Ads_Group name=BuyCallBack params={\"BuyCallBack\":{\"resultCode\":-1,\"sku\":1002}}";

    @Test
    public void buyingCoinsAnswersTheGameWithoutAPaidPurchase() throws Exception {
        AppActivity activity = Device.start().get();
        ShadowActivity device = shadowOf(activity);
        // Waiting for the startup inventory query means the billing service is connected before a
        // buy is sent.
        Device.awaitLog("GucciPayment", "Query inventory was successful.");

        // Closed without paying; a result for another request code meanwhile is not the billing code's.
        NDKUtil.instance().sendAdActions("{\"type\":\"Buy\",\"eventcode\":\"1002\",\"to_group\":\"G\"}");
        // Buy id 1002 maps to SKU coin18000, requested with API 3 for this package as an in-app
        // item.
        assertTrue(Device.logged("PlayStore", "getBuyIntent 3 com.fentavia.cookiecrush.mania.free coin18000 inapp"));
        ShadowActivity.IntentSenderRequest purchaseScreen = device.getLastIntentSenderRequest();
        // Returns false because handleActivityResult only takes the request code that
        // launchPurchaseFlow stored.
        assertFalse(GucciPay.onActivityResult(purchaseScreen.requestCode + 1, Activity.RESULT_OK, new Intent()));
        device.callOnActivityResult(purchaseScreen.requestCode, Activity.RESULT_CANCELED, null);
        Device.awaitLog("AndroidNDKHelper", UNPAID_1002);

        // No SKU for the id: no purchase screen.
        NDKUtil.instance().sendAdActions("{\"type\":\"Buy\",\"eventcode\":\"1009\",\"to_group\":\"G\"}");
        Device.awaitLog("AndroidNDKHelper", "group=Ads_Group name=BuyCallBack params={\"BuyCallBack\":{\"resultCode\":-1,\"sku\":1009}}");
        // The same last request shows that no purchase screen was started for 1009.
        assertSame(purchaseScreen, device.getLastIntentSenderRequest());

        // A purchase returned with a signature that does not verify with GameConfig.publicKey.
        ShadowLog.clear();
        NDKUtil.instance().sendAdActions("{\"type\":\"Buy\",\"eventcode\":\"1002\",\"to_group\":\"G\"}");
        assertNotSame(purchaseScreen, device.getLastIntentSenderRequest());
        Intent purchase = new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"coin18000\",\"purchaseToken\":\"token\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        // This signature does not verify under the configured key, so the purchase is rejected and
        // the game is answered as unpaid.
        device.callOnActivityResult(device.getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, purchase);
        Device.awaitLog("AndroidNDKHelper", UNPAID_1002);
        assertFalse(Device.logged("GucciPayment", "Purchase successful."));
    }
}
