/*
 * Static facade over one shared GucciPayment. init sets up Google billing with the configured key
 * and SKU map, and Purchase starts buying a numeric product ID. The default listener reports each
 * outcome to native code as a BuyCallBack JSON message on the Ads_Group channel. init must run
 * before Purchase or onActivityResult, since both dereference mPayment. setPurchaseListener can
 * replace the default reporter.
 */
package com.velnetix;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.easyndk.classes.AndroidNDKHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GucciPay {

    public static GucciPay _imaginecnPay;

    public static String TAG = "GucciPay";
    public static String TO_GROUP = "Ads_Group";

    /**
     * Read once when this class loads. The map is the same object, so entries added later are
     * still seen, but a new value assigned to GameConfig.publicKey afterwards is not.
     */
    public static Map<Integer, String> SKU_MAP = GameConfig.SKU_MAP;
    public static String publicKey = GameConfig.publicKey;
    public GucciPayment mPayment;


    public static GucciPay getInterface() {
        if (_imaginecnPay == null) {
            _imaginecnPay = new GucciPay();
        }
        return _imaginecnPay;
    }

    /**
     * Forward from the activity's onActivityResult; returns whether the billing helper handled the
     * result.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return getInterface().mPayment.handleActivityResult(requestCode, resultCode, data);
    }

    public static void init(Activity mActivity) {
        //默认是使用谷歌支付
        getInterface().mPayment = GucciPayment.getGooglePayment(mActivity, publicKey);

        getInterface().mPayment.initSku(SKU_MAP);
    }


    public static void Purchase(int productId) {
        Log.i(TAG, "Buy Goods Purchase:" + productId);
        // The listener is read at call time, so a replacement set beforehand receives this
        // purchase's outcome.
        getInterface().mPayment.purchase(productId, getInterface().mPurchaseListener);
    }

    public static void setPurchaseListener(GucciPayment.OnPurchaseListener purchaseListener){
        getInterface().mPurchaseListener = purchaseListener;
    }

    public GucciPayment.OnPurchaseListener mPurchaseListener = new GucciPayment.OnPurchaseListener() {
        @Override
        public void onPurchaseSuccess(Integer productId) {
            Log.d(TAG, "onPurchaseSuccess buyCallBack >>  productId :" + productId);
            // For product 7 this yields {"BuyCallBack":{"resultCode":1,"sku":7}}; the failure path
            // sends resultCode -1 instead.
            String purchaseInfo = "{\"BuyCallBack\":{\"resultCode\":1,\"sku\":" + productId + "}}";
            try {
                final JSONObject jsonObject = new JSONObject(purchaseInfo);
                // Each message is sent from a new thread rather than the calling one.
                new Thread(new Runnable() {
                    public void run() {
                        AndroidNDKHelper.SendMessageWithParameters(TO_GROUP, "BuyCallBack", jsonObject);
                    }
                }).start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ;
        }

        @Override
        public void onPurchaseFail(Integer productId) {
            Log.d(TAG, "onPurchaseFail buyCallBack >>  productId :" + productId);
            String productInfo = "{\"BuyCallBack\":{\"resultCode\":-1,\"sku\":" + productId + "}}";
            try {
                final JSONObject jsonObject = new JSONObject(productInfo);
                new Thread(new Runnable() {
                    public void run() {
                        AndroidNDKHelper.SendMessageWithParameters(TO_GROUP, "BuyCallBack", jsonObject);
                    }
                }).start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

}
