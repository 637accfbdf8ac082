/*
 * Parses one purchase's JSON and keeps the raw text beside the fields read from it. IabHelper
 * builds one only after the signature over that same text verifies.
 */
package com.velnetix.googlepay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as Google Play reports it in its purchase data JSON.
 */
public class Purchase {
	String mSku;
	String mToken;
	String mDeveloperPayload;
	String mOriginalJson;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(mOriginalJson);
		mSku = o.optString("productId");
		mDeveloperPayload = o.optString("developerPayload");
		// "token" is read first, falling back to "purchaseToken". If both keys are missing,
		// optString gives an empty string.
		mToken = o.optString("token", o.optString("purchaseToken"));
	}

	public String getSku() { return mSku; }
	public String getToken() { return mToken; }
	public String getDeveloperPayload() { return mDeveloperPayload; }
	public String toString() { return "PurchaseInfo:" + mOriginalJson; }
}
