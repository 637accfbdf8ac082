/*
 * Checks that Reward and Video requests get no answer until a video has been fetched, and then
 * answer with result code 1. It also checks that a video closed early is reported with result code
 * 0.
 */
package com.fentavia.cookiecrush.mania.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velnetix.NDKUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {

    @Test
    public void rewardAndVideoAnswerOnceAVideoWasFetched() throws Exception {
        Device.start();
        NDKUtil game = NDKUtil.instance();

        game.sendAdActions("{\"type\":\"Reward\",\"eventcode\":\"\",\"to_group\":\"G\"}");
        game.sendAdActions("{\"type\":\"Video\",\"eventcode\":\"\",\"to_group\":\"G\"}");
        // The pause gives any background reply time to arrive, so the two assertFalse checks
        // cannot pass just because they ran too early.
        Thread.sleep(100);
        assertFalse(Device.logged("AndroidNDKHelper", "name=hasReward"));
        assertFalse(Device.logged("IncentivizedAd", "display"));

        // Load_Interstitial also fetches the incentivized video that Reward and Video depend on.
        game.sendAdActions("{\"type\":\"Load_Interstitial\",\"eventcode\":\"\",\"to_group\":\"G\"}");
        game.sendAdActions("{\"type\":\"Reward\",\"eventcode\":\"\",\"to_group\":\"G\"}");
        Device.awaitLog("AndroidNDKHelper", "group=G name=hasReward params={\"hasReward\":{\"resultCode\":1,\"sku\":\"1\"}}");

        game.sendAdActions("{\"type\":\"Video\",\"eventcode\":\"\",\"to_group\":\"G\"}");
        Device.awaitLog("AndroidNDKHelper", "group=G name=VideoCallBack params={\"VideoCallBack\":{\"resultCode\":1,\"sku\":\"1\"}}");
        assertTrue(Device.logged("IncentivizedAd", "display available=true"));
        assertEquals(2, ShadowLog.getLogsForTag("IncentivizedAd").stream().filter(item -> item.msg.equals("fetch")).count());

        // A video closed early.
        NDKUtil.showAdComplete(false);
        Device.awaitLog("AndroidNDKHelper", "name=VideoCallBack params={\"VideoCallBack\":{\"resultCode\":0,\"sku\":\"1\"}}");
    }
}
