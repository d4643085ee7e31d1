package com.admob.mediation;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Stand-in for the AdMob mediation wrapper's interstitial: hands on to the Google interstitial
 * stand-in.
 */
public class InterstitialAdManager {

    private InterstitialAd mInterstitialAd;

    public InterstitialAdManager(Activity activity, String adUnitId, AdListener listener) {
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(adUnitId);
        mInterstitialAd.setAdListener(listener);
    }

    public void loadAd(AdRequest request) {
        mInterstitialAd.loadAd(request);
    }

    public boolean isLoaded() {
        return mInterstitialAd.isLoaded();
    }

    public void show() {
        mInterstitialAd.show();
    }
}
