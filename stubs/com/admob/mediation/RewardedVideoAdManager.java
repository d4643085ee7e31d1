package com.admob.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Stand-in for the AdMob mediation wrapper's rewarded video: every load fills, answering on the
 * main looper; a show opens, starts, rewards and closes the video.
 */
public class RewardedVideoAdManager {

    private static final String TAG = "RewardedVideoAdManager";

    private static RewardedVideoAdListener sListener;
    private static boolean sLoaded;
    /**
     * False plays a viewer who closes the video before its reward.
     */
    public static boolean watchToEnd = true;

    public static void init(Activity activity, String adUnitId, RewardedVideoAdListener listener) {
        Log.i(TAG, "init " + adUnitId);
        sListener = listener;
        sLoaded = false;
    }

    public static void loadAd(AdRequest request) {
        Log.i(TAG, "loadAd");
        // Never fails: the loaded callback always follows on the next main-looper turn, where a
        // real ad request can get no fill.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sLoaded = true;
                sListener.onRewardedVideoAdLoaded();
            }
        });
    }

    public static boolean isLoaded() {
        return sLoaded;
    }

    public static void show() {
        Log.i(TAG, "show");
        sLoaded = false;
        sListener.onRewardedVideoAdOpened();
        sListener.onRewardedVideoStarted();
        if (watchToEnd) {
            sListener.onRewarded(new RewardItem() {
            });
        }
        sListener.onRewardedVideoAdClosed();
    }

    public static void pause(Context context) {
        Log.i(TAG, "pause");
    }

    public static void resume(Context context) {
        Log.i(TAG, "resume");
    }

    public static void destroy(Context context) {
        Log.i(TAG, "destroy");
    }
}
