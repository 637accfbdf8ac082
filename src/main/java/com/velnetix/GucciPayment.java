/*
 * Wraps an IabHelper billing flow for consumable products, shared as one static instance. Creating
 * it through getGooglePayment starts setup, and a successful setup queries the inventory; that
 * query consumes a purchase still owned for a mapped SKU. purchase maps a product ID to its SKU
 * and launches the flow. The result comes back through handleActivityResult, after which the
 * purchase is consumed and the listener told. mProductId and mPurchaseListener hold only the
 * latest request, so a second purchase before the first ends changes which ID is reported.
 */
package com.velnetix;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.velnetix.googlepay.IabHelper;
import com.velnetix.googlepay.IabResult;
import com.velnetix.googlepay.Inventory;
import com.velnetix.googlepay.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GucciPayment {
    static final String TAG = "GucciPayment";

    public interface OnPurchaseListener {
        void onPurchaseSuccess(Integer productId);
        void onPurchaseFail(Integer productId);
    }

    Activity mActivity;
    IabHelper mHelper;
    String mPublicKey;
    Integer mProductId = 0;
    OnPurchaseListener mPurchaseListener;

    List<String> mNonConsumeSkuList = new ArrayList<String>();
    /**
     * Product ID to SKU mapping used by purchase and the inventory check; initSku replaces the
     * whole map.
     */
    Map<Integer, String> mConsumeSkuList = new HashMap<Integer, String>();
    List<String> mSubscriptionSkuList = new ArrayList<String>();

    /**
     * Request code for the purchase activity; handleActivityResult passes results to the helper,
     * which decides whether they are its own.
     */
    static final int RC_REQUEST = 10001;
    static GucciPayment mPayment;

    public static GucciPayment getGooglePayment(Activity context, String publicKey) {
        if (mPayment == null) {
            mPayment = new GucciPayment();
            mPayment.initPayment(context, publicKey);
        }

        return mPayment;
    }

    /**
     * Returns the same shared instance but never calls initPayment, so an instance created here
     * has no helper, and getGooglePayment will then not set one up.
     */
    public static GucciPayment getAmazonPayment() {
        if (mPayment == null) {
            mPayment = new GucciPayment();
        }

        return mPayment;
    }

    public void initPayment(Activity activity, String publicKey) {

        mActivity = activity;
        mPublicKey = publicKey;
        mHelper = new IabHelper(mActivity, mPublicKey);

        mHelper.enableDebugLogging(true);

        Log.d(TAG, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                // The inventory query runs only after a successful setup, so leftover purchases
                // are consumed at startup.
                if (!result.isSuccess()) {
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }
                if (mHelper == null) return;
                Log.d(TAG, "Setup successful. Querying inventory.");
                try {
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (Exception e) {
                    Log.e("ImaginecnPayment", "queryInventoryAsync error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * A null or empty map is ignored; otherwise the given map object itself is stored, not a copy.
     */
    public void initSku(Map<Integer, String> skuMap){
        if (skuMap != null && skuMap.size() > 0) {
            mConsumeSkuList = skuMap;
        }
    }

    /**
     * Reads the payload but returns true for every purchase.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();
        return true;
    }

    void complain(String message) {
        Log.e(TAG, "**** ImaginecnPayment Error: " + message);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    public void purchase(Integer productId, OnPurchaseListener purchaseListener) {
        mPurchaseListener = purchaseListener;
        mProductId = productId;

        try {
            String payload = "";
            // An ID with no mapping gives a null SKU. Any exception thrown while launching is
            // reported through onPurchaseFail.
            String sku = mConsumeSkuList.get(mProductId);
            Log.i("ImaginecnPayment", "sku: " + sku);
            mHelper.launchPurchaseFlow(mActivity, sku, RC_REQUEST, mPurchaseFinishedListener, payload);
        }catch (Exception e){
            Log.e("ImaginecnPayment", "purchase error: " + e.getMessage());
            if (mPurchaseListener != null) mPurchaseListener.onPurchaseFail(mProductId);
        }
    }

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            if (mHelper == null) return;
            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                mPurchaseListener.onPurchaseFail(mProductId);
                return;
            }

            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
                mPurchaseListener.onPurchaseFail(mProductId);
                return;
            }

            Log.d(TAG, "Purchase successful.");
            Log.d(TAG, "Purchase is gas. Starting gas consumption.");
            // Success is reported as soon as consumption starts, before it finishes; the consume
            // result is only logged.
            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            mPurchaseListener.onPurchaseSuccess(mProductId);
        }
    };

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
            }
            else {
                complain("Error while consuming: " + result);
            }
            Log.d(TAG, "End consumption flow.");
        }
    };

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            Log.d(TAG, "Query inventory finished.");
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            /*
             * Check for items we own. Notice that for each purchase, we check
             * the developer payload to see if it's correct! See
             * verifyDeveloperPayload().
             */

            Set<Integer> keys = mConsumeSkuList.keySet();
            Iterator<Integer> it = keys.iterator();

            // Stops after the first owned SKU. If products 1 and 2 are both owned, only the one
            // met first in HashMap order is consumed on this query.
            while(it.hasNext()) {
                Integer productId = it.next();
                String skuId = mConsumeSkuList.get(productId);

                Purchase purchase = inventory.getPurchase(skuId);

                if (purchase != null && verifyDeveloperPayload(purchase)) {
                    Log.d(TAG, "We have purchase. Consuming it.");
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                    break;
                }
            }

            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };
}
