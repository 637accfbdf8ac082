/*
 * Sets up the game's Cocos2d-x activity. A static block turns pay mode on and fills the SKU map
 * before any instance exists. onCreate then starts the ad, analytics, push and native-bridge
 * services, plus GucciPay when pay mode is on. Rewarded-ad outcomes go to NDKUtil, and pause and
 * resume are passed to MobclickAgent.
 */
package com.fentavia.cookiecrush.mania.free;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.velnetix.GameConfig;
import com.velnetix.GucciPay;
import com.velnetix.NDKUtil;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.message.PushAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity{
	

	static {
		 GameConfig.OPEN_PAY_MODE = true;
		 
		 // Integer product ids 1000 to 1005 each map to one SKU string; putting the same key again
		 // would replace the earlier SKU.
		 GameConfig.SKU_MAP.put(1000,"coin1500"); 
		 GameConfig.SKU_MAP.put(1001,"coin7500"); 
		 GameConfig.SKU_MAP.put(1002,"coin18000"); 
		 GameConfig.SKU_MAP.put(1003,"coin34000"); 
		 GameConfig.SKU_MAP.put(1004,"coin88000"); 
		 GameConfig.SKU_MAP.put(1005,"coin176000");
	 }
	 
	private final String TAG = "AppActivity";
	
	
	private Context mContext;
	protected static Handler mUIHandler;
	boolean flag;
	@Override
    public void onCreate(Bundle savedInstanceState){
		
        super.onCreate(savedInstanceState);
        mContext = this;
        // The no-argument Handler binds to the looper of the calling thread, here the main thread,
        // so work posted through this shared static runs on the UI thread; every onCreate replaces
        // it.
        mUIHandler = new Handler();
        
        HeyzapAds.start("YOUR_HEYZAP_PUBLISHER_ID", this);
        
		UMGameAgent.init(this);		
	 	
	 	MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
	 	
	 	MobclickAgent.setDebugMode(true);
	 	PushAgent.getInstance(mContext).onAppStart();
	 	 	
	    NDKUtil.init(this);
	    
	    if(GameConfig.OPEN_PAY_MODE)
	    	GucciPay.init(this);
	    

	    
	    // The native side gets true only for a completed rewarded view and false for an incomplete
	    // one; the tag argument is not used.
	    IncentivizedAd.setOnIncentiveResultListener(new HeyzapAds.OnIncentiveResultListener() {
	        public void onComplete(String tag) {
        		NDKUtil.showAdComplete(true);
	        }
	        public void onIncomplete(String tag) {
        		NDKUtil.showAdComplete(false);
	        }
	    });
       
    }
	
    @Override
    protected void onPause()
    {
    	super.onPause();
    	MobclickAgent.onPause(this);
	}
    
    @Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
    
    protected void onStart() {
        super.onStart();
    }
    
    protected void onStop() {
        super.onStop();
    }
    
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");  
        
        // Every result, whatever its request code, reaches GucciPay before the base class handles
        // it.
        GucciPay.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
