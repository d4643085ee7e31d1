/*
 * Keeps at most one preloaded native ad for the whole process behind a lazily created singleton.
 * preload starts a load only when no ad is held and none is in progress. The callback either
 * stores the loaded ad or, on error, just clears the loading flag. getLoadedAd hands the ad out
 * once, which makes room for the next preload.
 */
package com.duapps.ad.games;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;

/**
 * 主场景插屏广告预加载: holds one native ad, loaded ahead of its show.
 */
public class PreloadManager {

    private static final String TAG = "PreloadManager";

    private static PreloadManager sInstance;

    private NativeAd mLoadedAd;
    private boolean mLoading;

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized PreloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new PreloadManager();
        }
        return sInstance;
    }

    /**
     * Starts one load, unless an ad is already held or a load is under way.
     */
    public void preload() {
        if (mLoadedAd != null || mLoading) {
            LogHelper.d(TAG, "preload skipped, ad held or loading");
            return;
        }
        LogHelper.d(TAG, "preload");
        // Set before load, so a second preload arriving before the answer is skipped instead of
        // starting another load.
        mLoading = true;
        NativeAd ad = new NativeAd(null, null);
        ad.setMobulaAdListener(new DuAdDataCallBack() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                LogHelper.d(TAG, "preload onAdLoaded");
                mLoading = false;
                mLoadedAd = nativeAd;
            }

            @Override
            public void onAdError(AdError adError) {
                LogHelper.d(TAG, "preload onAdError " + adError.getErrorCode());
                // An error leaves mLoadedAd null, so the next preload tries again.
                mLoading = false;
            }

            @Override
            public void onAdClick() {
            }
        });
        ad.load();
    }

    /**
     * Hands the held ad over and forgets it; null when none is loaded.
     */
    public NativeAd getLoadedAd() {
        NativeAd ad = mLoadedAd;
        mLoadedAd = null;
        return ad;
    }
}
