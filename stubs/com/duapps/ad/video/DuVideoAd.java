package com.duapps.ad.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the DU ads SDK's rewarded video: every load fills, and a play starts the video and
 * ends it watched, each answering on the main looper.
 */
public class DuVideoAd {

    private static final String TAG = "DuVideoAd";

    private final int mPid;
    private DuVideoAdListener mListener;
    private boolean mPlayable;

    DuVideoAd(int pid) {
        mPid = pid;
    }

    public void setListener(DuVideoAdListener listener) {
        mListener = listener;
    }

    public boolean isAdPlayable() {
        return mPlayable;
    }

    public void load() {
        Log.i(TAG, "load " + mPid);
        // Every load reports playable and every play ends watched; a real video can fail to load.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mPlayable = true;
                mListener.onAdPlayable();
            }
        });
    }

    public void playAd(Activity activity) {
        Log.i(TAG, "playAd " + mPid);
        mPlayable = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdStart();
                mListener.onAdEnd(new AdResult(true));
            }
        });
    }
}
