/*
 * Static entry points that open store pages, links and other apps through Android view and launch
 * intents, forward banner, interstitial, rewarded-video and share requests to the activity
 * returned by UnityPlayerActivity.getInstance(), and send analytics events to IPLLib and
 * MobclickAgent. The ad and share methods read that static instance, so they work only after the
 * activity's onCreate has assigned it. Store and app launches start from
 * UnityPlayer.currentActivity instead.
 */
package com.ice.bc.ad;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ice.bc.helixJump.UnityPlayerActivity;
import com.ipl.iplclient.basic.IPLLib;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {

    public static final String FACEBOOK_ID="YOUR_FACEBOOK_APP_ID";

    public AdManager() {
    }
    

    public static void OpenStore(String gameName,String bundleId)
    {
        try
        {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse("market://details?id=" + bundleId));
            UnityPlayer.currentActivity.startActivity(browserIntent);

        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    public static void OpenLink(String url)
    {

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        UnityPlayer.currentActivity.startActivity(browserIntent);
    }


    /**
     * Launches the installed package through its launch intent; if the lookup or start throws, it
     * falls back to that package's store page.
     */
    public static void OpenApplication(String gameName,String bundleId)
    {
        try {
            Intent startIntent = UnityPlayer.currentActivity.getPackageManager().getLaunchIntentForPackage(bundleId);
            UnityPlayer.currentActivity.startActivity(startIntent);
        }catch (Exception e)
        {
            OpenStore(gameName,bundleId);
        }


    }



    public static void ShowBanner()
    {
        Log.d("Ball","ShowBanner");
        UnityPlayerActivity.getInstance().loadBannerAd();
    }

    public static void HideBanner()
    {
        Log.d("Ball","HideBanner");
        UnityPlayerActivity.getInstance().closeBannerAd();
    }

    public static void ShowAdInt()
    {
        Log.d("Ball","ShowAdInt");
        UnityPlayerActivity.getInstance().showInterstitialAd();
    }

    /**
     * Returns the activity's hasVideoAd flag, which is true only between a rewarded-video load
     * callback and the next load request.
     */
    public static boolean IsAdVideoEnable()
    {
        return UnityPlayerActivity.getInstance().hasLoadRewardedVideoAd();
    }

    public static void ShowAdVideo()
    {
        Log.d("Ball","ShowAdVideo");
        UnityPlayerActivity.getInstance().showRewardedVideoAd();
    }

    public static void ShowMoreGame()
    {
        OpenStore("abc","com.ice.bc.ballrace");
    }

    public static void ShowRate()
    {
        OpenStore("abc","com.ice.bc.helixJump");
    }

    /**
     * Wraps the three strings in one JSON object, e.g. ("video_show","","") becomes
     * {"key":"video_show","type":"","remark":""}; on JSONException the event is dropped silently.
     */
    public static void ReportEvent(String key,String type,String remark)
    {
        try {
            JSONObject obj = new JSONObject();
            obj.put("key",key);
            obj.put("type",type);
            obj.put("remark",remark);
            IPLLib.reportJson(obj);
        } catch (JSONException e) {
        }
    }

    public static void UmEvent(String id,String label)
    {
        MobclickAgent.onEvent(UnityPlayerActivity.getInstance(),id,label);
    }

    public static void OpenFacebook()
    {
        UnityPlayerActivity.getInstance().shareFaceBook();
    }
}
