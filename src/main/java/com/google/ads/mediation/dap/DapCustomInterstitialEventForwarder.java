/*
 * Adapts DAP interstitial callbacks to one CustomEventInterstitialListener fixed at construction.
 * It logs failures and receipts and turns SDK error codes into AdRequest error codes.
 */
package com.google.ads.mediation.dap;

import android.util.Log;

import com.duapps.ad.InterstitialListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

/**
 * {@link DapCustomInterstitialEventForwarder} 插页广告回调事件转发器
 * <p>
 * <p>
 **/
public class DapCustomInterstitialEventForwarder implements InterstitialListener {
    private CustomEventInterstitialListener mInterstitialListener;

    public DapCustomInterstitialEventForwarder(CustomEventInterstitialListener listener) {
        mInterstitialListener = listener;
    }

    @Override
    public void onAdFail(int error) {
        Log.i("DapCustomEvent", "onAdFail errorCode:" + error);
        // 1000 becomes network error, 1001 no fill, and 1002 and 2001 invalid request; any other
        // code becomes internal error, so every failure is reported with some code.
        switch (error) {
            case 1000:
                mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                break;
            case 1001:
                mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                break;

            case 1002:
                mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                break;

            case 2001:
                mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                break;
            default:
                mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        }
    }

    @Override
    public void onAdReceive() {
        Log.i("DapCustomEvent", "onAdReceive");
        // Receipt of the ad is the load-complete signal passed to the mediation layer.
        mInterstitialListener.onAdLoaded();
    }

    @Override
    public void onAdDismissed() {
        mInterstitialListener.onAdClosed();
    }

    @Override
    public void onAdPresent() {
        // A presented ad is reported as opened; a click is what leaves the application.
        mInterstitialListener.onAdOpened();
    }

    @Override
    public void onAdClicked() {
        // Each click yields two listener calls in this order: clicked, then left application.
        mInterstitialListener.onAdClicked();
        mInterstitialListener.onAdLeftApplication();
    }

}
