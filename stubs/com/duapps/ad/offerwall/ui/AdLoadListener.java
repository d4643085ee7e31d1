package com.duapps.ad.offerwall.ui;

import com.duapps.ad.entity.strategy.NativeAd;

import java.util.List;

/**
 * Stand-in for the DU ads SDK's offer-wall load listener.
 */
public interface AdLoadListener {

    void onLoadStart(boolean next);

    void onLoadSuccess(boolean next, long loadGap);

    void onAdsLoaded(List<NativeAd> ads);

    void onAdsUpdated(List<NativeAd> ads);

    void onLoadFail(boolean noAppsInList, int statusCode, long loadGap);

    void onNoMoreAds();

    void onRequestResult(int statusCode, long loadGap);
}
