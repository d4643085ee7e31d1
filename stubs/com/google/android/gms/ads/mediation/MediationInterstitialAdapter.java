package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Google Mobile Ads SDK's interstitial adapter type, which the SDK loads by class
 * name.
 */
public interface MediationInterstitialAdapter {

    void requestInterstitialAd(Context context, MediationInterstitialListener listener, Bundle serverParameters, MediationAdRequest mediationAdRequest, Bundle mediationExtras);

    void showInterstitial();

    void onDestroy();

    void onPause();

    void onResume();
}
