package com.duapps.ad;

/**
 * Stand-in for the DU ads SDK's interstitial listener.
 */
public interface InterstitialListener {

    void onAdFail(int errorCode);

    void onAdReceive();

    void onAdDismissed();

    void onAdPresent();

    void onAdClicked();
}
