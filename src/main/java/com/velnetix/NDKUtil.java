/*
 * Bridges native game code to Android: init builds every overlay panel, and native code then sends
 * JSON strings to sendAdActions and userActions. Those methods parse the JSON and branch on its
 * type or eventcode. They show or preload ads, open the store page or an exit view, switch panels
 * between VISIBLE and GONE, and report level, purchase and ad events to UMGameAgent. Replies to
 * native code, such as hasReward and VideoCallBack, go through AndroidNDKHelper on a new thread,
 * addressed to the group named by the last message received. init must run before any other call,
 * because every branch depends on the stored activity or on panels it created.
 */
package com.velnetix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.easyndk.classes.AndroidNDKHelper;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.InterstitialAd;
import com.umeng.analytics.game.UMGameAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class NDKUtil {

    public static String TAG = "NDKUtil";
    /**
     * Activity captured by init and used to show ads, build the dialog and launch the store
     * intent; it stays null until init runs.
     */
    private static Activity mContext;
    private static NDKUtil _instance;

    public static void init(Activity con)
    {
        mContext = con;
        // Registers the singleton with AndroidNDKHelper as the receiver for messages from native
        // code, so instance() creates the object here if it does not exist yet.
        AndroidNDKHelper.SetNDKReciever(NDKUtil.instance());
        // Each panel's setVisible must follow its init, because it uses the view and ad manager
        // that init creates. With no ad loaded yet, this GONE call keeps the panel hidden and
        // starts its first ad request.
        NativePause.init(con);
        NativePause.setVisible(View.GONE);

        NativeLoading.init(con);
        NativeLoading.setVisible(View.GONE);

        NativeBuy.init(con);
        NativeBuy.setVisible(View.GONE);

        NativeSign.init(con);
        NativeSign.setVisible(View.GONE);

        NativeToday.init(con);
        NativeToday.setVisible(View.GONE);

        NativeStar.init(con);
        NativeStar.setVisible(View.GONE);

        NativeTarget.init(con);
        NativeTarget.setVisible(View.GONE);


        NativeWin.init(con);
        NativeWin.setVisible(View.GONE);

        ExitView.init(con);
        ExitView.setVisible(View.GONE);
    }

    public static NDKUtil instance()
    {
        // Created lazily on first use. Both init and native callbacks then share this one
        // instance.
        if (_instance == null)
        {
            _instance = new NDKUtil();
        }
        return _instance;
    }

    /**
     * Parses the raw JSON string and hands it to the JSONObject overload. Malformed JSON, and any
     * exception thrown while dispatching (for example a NumberFormatException from the Buy
     * branch), is caught here and only logged.
     */
    public void sendAdActions(String object)
    {
        if (object != null)
        {
            try
            {
                Log.d(TAG, "sendAdActions has object" );
                sendAdActions(new JSONObject(object));
            }
            catch (Exception e)
            {
                Log.d(TAG, "sendAdActions error" +e);
            }
        }
        else
        {
            Log.d(TAG, "sendAdActions obj is null..");
        }
    }
    /**
     * Reply group for messages sent back to native code. Every sendAdActions and userActions call
     * overwrites it with its to_group value, so a later showAdComplete replies to whichever group
     * sent the most recent message. It is empty before the first message.
     */
    static String TO_GROUP = "";

    public void sendAdActions(JSONObject actionCord)
    {
        // Dispatches an ad or store request on the type key, using eventcode as the branch's
        // argument. A type that matches no branch does nothing.
        Log.d(TAG, "sendAdActions data >> " + actionCord.toString());

        String eventcode = null;
        String type = null;

        // Keys are read in the order type, eventcode, to_group. If one is missing, getString
        // throws, and that key and the keys after it keep their prior values: null for the locals,
        // the previous reply group for TO_GROUP.
        try
        {
            type = actionCord.getString("type");
            eventcode = actionCord.getString("eventcode");
            TO_GROUP = actionCord.getString("to_group");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Banner and Load_Banner are accepted but do nothing.
        if(type.equals("Banner"))
        {
        }
        else if(type.equals("Interstitial"))
        {

            InterstitialAd.display(mContext);
        }
        else if(type.equals("Video"))
        {

            // The rewarded video plays only if one is ready. Another fetch starts right after
            // display so that the next request has a video. If none is ready, nothing happens and
            // no reply is sent.
            if (IncentivizedAd.isAvailable())
            {
                IncentivizedAd.display(mContext);
                IncentivizedAd.fetch();
            }
        }
        else if(type.equals("Buy"))
        {
            // eventcode must be a decimal integer here; otherwise parseInt throws and the String
            // overload logs the error.
            GucciPay.Purchase(Integer.parseInt(eventcode));
        }
        else if(type.equals("Load_Interstitial"))
        {
            // Preloads both the interstitial and the rewarded video so that later Interstitial and
            // Video requests can display at once.
            InterstitialAd.fetch();
            IncentivizedAd.fetch();
        }
        else if(type.equals("Load_Banner"))
        {
        }
        else if(type.equals("ADmeng"))
        {
            // Only RATE and EXIT are acted on; any other eventcode under this type is ignored.
            if(eventcode.equals("RATE"))
            {
                toRating(mContext);
            }
            else
            {
                if(eventcode.equals("EXIT"))
                {
                    ExitView.show();
                }

            }
        }
        else if(type.equals("Reward"))
        {
            // Does not play a video. It only checks that one is ready and, if so, tells native
            // code a reward was granted. If none is ready, no reply is sent.
            if (IncentivizedAd.isAvailable())
            {
                int RESULT_OK = 1;
                // Produces {"hasReward":{"resultCode":1,"sku":"1"}}; the code and sku are fixed
                // for every reward reply.
                String json = String.format("{\"hasReward\":{\"resultCode\":%d,\"sku\":\"%s\"}}", RESULT_OK, "1");
                try {
                    final JSONObject e = new JSONObject(json);
                    // The send runs on its own thread, so this method returns before delivery.
                    // TO_GROUP is read when the thread runs, not when it is created.
                    Thread thread= new Thread(new Runnable(){
                        @Override
                        public void run() {
                            AndroidNDKHelper.SendMessageWithParameters(TO_GROUP, "hasReward", e);
                        }
                    });
                    thread.start();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }
    /**
     * Same parse-and-delegate wrapper as sendAdActions. Parse failures and exceptions from the
     * dispatch, such as parseInt or array index errors, are logged and dropped.
     */
    public void userActions(String object)
    {
        if (object != null)
        {
            try
            {
                Log.d(TAG, "userActions has object ");
                userActions(new JSONObject(object));
            }
            catch (Exception e)
            {
                Log.d(TAG, "userActions is error " +e);
            }
        }
        else
        {
            Log.d(TAG, "userActions obj is null..");
        }
    }

    /**
     * eventcode values that the second dispatch chain below compares against, for the level and
     * pay branches.
     */
    public final String FinishLevel = "finish_level";
    public final String StartLevel = "start_level";
    public final String FailLevel = "fail_level";
    public final String Pay = "pay";
    public final String Use = "use";
    public final String Buy = "buy";
    public final String Bonus = "bonus";
    public final String Video = "video";
    public final String Native = "native";

    /**
     * nCoins and price are parallel arrays: entry i pairs a coin pack with its price. priceBt
     * holds eight booster prices, indexed by booster number minus one, so boosters 1 to 8.
     */
    static int[] nCoins = new int[] {1500,7500,18000,34000,88000,176000};
    static double[] price = new double[] {0.99,4.99,10.99,20.99,54.99,107.99};
    static double[] priceBt = new double[] {150,200,250,150,500,1000,1000,100};

    /**
     * Runs two independent if-chains on eventcode: first the panel-visibility chain, then the
     * analytics chain. An eventcode is checked against both, though a panel name such as pause
     * matches nothing in the second.
     */
    public void userActions(JSONObject actionCord)
    {
        Log.d(TAG, "userActions data >> " + actionCord.toString());

        String eventcode = null;
        String info = null;
        try {
            eventcode = actionCord.getString("eventcode");
            info = actionCord.getString("info");
            TO_GROUP = actionCord.getString("to_group");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // info must be exactly visible or gone; any other value leaves the panel unchanged. A
        // visible request still has no effect until that panel's ad has loaded.
        if("pause".equals(eventcode))
        {
            if("visible".equals(info))
            {
                NativePause.setVisible(View.VISIBLE);
            }else if("gone".equals(info))
            {
                NativePause.setVisible(View.GONE);
            }
        }else if("shop".equals(eventcode))
        {
            if("visible".equals(info))
            {
                NativeBuy.setVisible(View.VISIBLE);
            }else if("gone".equals(info))
            {
                NativeBuy.setVisible(View.GONE);
            }
        }else if("loading".equals(eventcode))
        {
            if("visible".equals(info))
            {
                NativeLoading.setVisible(View.VISIBLE);
            }else if("gone".equals(info))
            {
                NativeLoading.setVisible(View.GONE);
            }
        }
        else if("sign".equals(eventcode))
        {
            if("visible".equals(info))
            {
                NativeSign.setVisible(View.VISIBLE);
            }else if("gone".equals(info))
            {
                NativeSign.setVisible(View.GONE);
            }
        }
        else if("today".equals(eventcode))
        {
            if("visible".equals(info))
            {
                NativeToday.setVisible(View.VISIBLE);
            }else if("gone".equals(info))
            {
                NativeToday.setVisible(View.GONE);
            }
        }
        else if("star".equals(eventcode))
        {
            if("visible".equals(info))
            {
                NativeStar.setVisible(View.VISIBLE);
            }else if("gone".equals(info))
            {
                NativeStar.setVisible(View.GONE);
            }
        }
        else if("win".equals(eventcode))
        {
            if("visible".equals(info))
            {
                NativeWin.setVisible(View.VISIBLE);
            }else if("gone".equals(info))
            {
                NativeWin.setVisible(View.GONE);
            }
        }
        else if("target".equals(eventcode))
        {
            if("visible".equals(info))
            {
                NativeTarget.setVisible(View.VISIBLE);
            }else if("gone".equals(info))
            {
                NativeTarget.setVisible(View.GONE);
            }
        }
        // Analytics dispatch. Numeric info values are parsed and offset as shown in each branch.
        // Text branches pass info through unchanged.
        if(eventcode.equals(StartLevel))//Start
        {
            UMGameAgent.startLevel(info);
        }
        else if(eventcode.equals(FinishLevel))//Complete
        {
            UMGameAgent.finishLevel(info);
        }
        else if(eventcode.equals(FailLevel))//Fail
        {
            UMGameAgent.failLevel(info);
        }
        else if(eventcode.equals(Pay))//购买金币
        {
            // Pay codes start at 1000. For example, info 1002 gives index 2, reporting a price of
            // 10.99 for 18000 coins. Codes 1000 to 1005 are the six valid packs.
            int nIndex = Integer.parseInt(info) - 1000;
            UMGameAgent.pay(price[nIndex],nCoins[nIndex],1);
        }
        else if(eventcode.equals("pay_booster"))//购买道具
        {
            // info is the booster number, used both in the item name and for the price lookup. For
            // example, info 3 reports booster_3 at priceBt[2] = 250.
            UMGameAgent.buy("booster_"+ Integer.parseInt(info),1,priceBt[Integer.parseInt(info) - 1]);
        }
        else if(eventcode.equals("pay_spin"))//购买道具SPIN
        {
            // Parsing and re-stringing normalizes info, so 007 is reported as 7. Non-numeric info
            // throws before any event is sent.
            UMGameAgent.onEvent("buy_spin", Integer.parseInt(info)+"");
        }
        else if(eventcode.equals("pay_life"))//购买
        {
            UMGameAgent.onEvent("buy_life", Integer.parseInt(info)+"");
        }
        else if(eventcode.equals("pay_failed"))//复活
        {
            UMGameAgent.onEvent("buy_relive", Integer.parseInt(info)+"");
        }
        else if(eventcode.equals("use"))//使用消耗
        {
            // Reuses the booster price table, so use events report the same unit price as
            // pay_booster for the same booster number.
            UMGameAgent.use("booster_"+ Integer.parseInt(info),1,priceBt[Integer.parseInt(info) - 1]);
        }
        else if(eventcode.equals("spin_coin"))//转轮获得金币
        {
            // From here to ad_gift, info is forwarded as-is with no parsing, so any text is
            // accepted.
            UMGameAgent.onEvent("get_coin_spin", info);
        }
        else if(eventcode.equals("spin_booster"))//转轮获得道具
        {
            UMGameAgent.onEvent("get_bt_spin", info);
        }
        else if(eventcode.equals("ad_coin"))//广告获得金币
        {
            UMGameAgent.onEvent("ad_coin", info);
        }
        else if(eventcode.equals("ad_life"))//广告获得life
        {
            UMGameAgent.onEvent("ad_life", info);
        }
        else if(eventcode.equals("ad_relive"))//广告复活
        {
            UMGameAgent.onEvent("ad_relive", info);
        }
        else if(eventcode.equals("ad_spin"))//广告转轮
        {
            UMGameAgent.onEvent("ad_spin", info);
        }
        else if(eventcode.equals("ad_move"))//广告移动
        {
            UMGameAgent.onEvent("ad_move", info);
        }
        else if(eventcode.equals("ad_gift"))//广告补偿
        {
            UMGameAgent.onEvent("ad_gift", info);
        }
        else if(eventcode.equals("ad_not_ready"))//广告未准备好
        {
            // Shows the ad-failed dialog instead of logging an event directly; the event is logged
            // only when the user confirms.
            onADMsg();
        }
        else if(eventcode.equals("push_full"))//推荐全屏
        {
            pushFullMsg();
        }
        else if(eventcode.equals("remove_pic"))
        {

        }

    }

    public static void pushFullMsg() {
    }

    /**
     * Tells the user that the ad failed to load.
     */
    public static void onADMsg() {
        // Built on the stored activity, so init must have run first.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("System prompt")
                .setMessage(" The advertisement load failed, please check the network or try again later!")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The ad_not_ready event is counted only when the user taps Yes, not when
                        // the dialog appears.
                        UMGameAgent.onEvent("ad_not_ready", "1");
                    }
                });


        builder.create().show();
    }
    /**
     * Sends the video ad result to the native side.
     */
    public static void showAdComplete(boolean result)
    {
        // Maps the boolean to 1 for a completed video and 0 otherwise.
        int result_code = 0;
        if (result)
        {
            result_code = 1;
        }
        // For result true this yields {"VideoCallBack":{"resultCode":1,"sku":"1"}}; only
        // resultCode varies.
        String json = String.format("{\"VideoCallBack\":{\"resultCode\":%d,\"sku\":\"%s\"}}", result_code, "1");
        try {
            final JSONObject e = new JSONObject(json);
            // Sent on a new thread, like the hasReward reply, to the group named by the most
            // recent message from native code.
            Thread thread= new Thread(new Runnable(){
                @Override
                public void run() {
                    AndroidNDKHelper.SendMessageWithParameters(TO_GROUP, "VideoCallBack", e);
                }
            });
            thread.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void toRating(Context context)
    {
        // Builds a market: URI for this app's own package, which opens its store listing in a
        // store app that handles that scheme.
        String string = "market://details?id=" + context.getPackageName();
        Uri uri = Uri.parse(string);
        if(uri != null){
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            try{
                // If no installed app handles the market scheme, the exception is swallowed, so
                // the rating request does nothing.
                context.startActivity(intent);
            }catch(ActivityNotFoundException e){

            }
        }
    }

} // NDKUtil
