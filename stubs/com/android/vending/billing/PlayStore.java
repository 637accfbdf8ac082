// Stand-in for the Play Store's billing service, answering as for a user who has paid for nothing:
// billing is supported, nothing is owned, a SKU gets a buy intent for its purchase screen, a null
// or empty SKU is unavailable, and consuming finds nothing owned. It has no paid mode.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

public class PlayStore extends IInAppBillingService.Stub {
    private static final String TAG = "PlayStore";
    private static final int RESULT_OK = 0;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Context context;

    public PlayStore(Context context) {
        this.context = context;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        Log.i(TAG, "isBillingSupported " + apiVersion + " " + packageName + " " + type);
        // Always 0 whatever the version or type, while the real service answers an unsupported
        // version or type with an error code.
        return RESULT_OK;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Log.i(TAG, "getPurchases " + apiVersion + " " + packageName + " " + type + " " + continuationToken);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Log.i(TAG, "getBuyIntent " + apiVersion + " " + packageName + " " + sku + " " + type + " " + developerPayload);
        Bundle bundle = new Bundle();
        // Any non-empty SKU gets a buy intent here; the real service answers unavailable for a SKU
        // the app has not set up.
        if (TextUtils.isEmpty(sku)) {
            bundle.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
            return bundle;
        }
        Intent purchaseScreen = new Intent("com.android.vending.billing.PURCHASE")
                .setPackage("com.android.vending")
                .putExtra("sku", sku)
                .putExtra("developerPayload", developerPayload);
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchaseScreen, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        Log.i(TAG, "consumePurchase " + apiVersion + " " + packageName + " " + purchaseToken);
        // The token is ignored and the answer is always 8, where the real service consumes an
        // owned purchase and returns 0.
        return RESULT_ITEM_NOT_OWNED;
    }
}
