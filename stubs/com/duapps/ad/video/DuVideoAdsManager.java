package com.duapps.ad.video;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

/**
 * Stand-in for the DU ads SDK's video manager: one video ad a placement; logs pause and resume.
 */
public class DuVideoAdsManager {

    private static final String TAG = "DuVideoAdsManager";

    private static final SparseArray<DuVideoAd> sVideoAds = new SparseArray<DuVideoAd>();

    public static DuVideoAd getVideoAd(Context context, int pid) {
        DuVideoAd ad = sVideoAds.get(pid);
        if (ad == null) {
            ad = new DuVideoAd(pid);
            sVideoAds.put(pid, ad);
        }
        return ad;
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }
}
