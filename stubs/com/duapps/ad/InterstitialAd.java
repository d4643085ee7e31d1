package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the DU ads SDK's interstitial: every load fills, answering on the main looper; a
 * show presents the ad and dismisses it again.
 */
public class InterstitialAd {

    private static final String TAG = "DuInterstitialAd";

    private final int mPid;
    private InterstitialListener mListener;

    public InterstitialAd(Context context, int pid) {
        mPid = pid;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        mListener = listener;
    }

    public void load() {
        Log.i(TAG, "load " + mPid);
        // Always reports onAdReceive on the next main-looper turn, never onAdFail; a real network
        // load can fail.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdReceive();
            }
        });
    }

    public void show() {
        Log.i(TAG, "show " + mPid);
        mListener.onAdPresent();
        mListener.onAdDismissed();
    }

    public void destory() {
        Log.i(TAG, "destory " + mPid);
    }
}
