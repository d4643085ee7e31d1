package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK's interstitial: every load fills, answering on the main
 * looper; a show opens the ad and closes it again.
 */
public class InterstitialAd {

    private static final String TAG = "GoogleInterstitialAd";

    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "loadAd " + mAdUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                mAdListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        Log.i(TAG, "show " + mAdUnitId);
        mLoaded = false;
        // Closes at once inside show, whereas the Google Mobile Ads SDK calls onAdClosed only when
        // the user dismisses the ad.
        mAdListener.onAdOpened();
        mAdListener.onAdClosed();
    }
}
