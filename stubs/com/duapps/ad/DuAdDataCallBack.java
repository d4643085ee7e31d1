package com.duapps.ad;

import com.duapps.ad.entity.strategy.NativeAd;

/**
 * Stand-in for the DU ads SDK's native ad callback.
 */
public interface DuAdDataCallBack {

    void onAdLoaded(NativeAd nativeAd);

    void onAdError(AdError adError);

    void onAdClick();
}
