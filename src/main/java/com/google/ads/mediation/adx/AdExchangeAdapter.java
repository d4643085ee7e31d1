/*
 * Lets AdMob mediation serve an interstitial from a Google ad unit through the custom-event
 * interface. requestInterstitialAd validates the context and the server string, builds an
 * InterstitialAd with that string as its ad unit ID, and starts a load. showInterstitial displays
 * the ad once it has loaded. The wrapped ad logs each load, open, close, failure and
 * left-application event and passes it one-to-one to the stored custom-event listener. The wrapped
 * ad and the listener are the only state, and the lifecycle calls do nothing.
 */
package com.google.ads.mediation.adx;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class AdExchangeAdapter implements CustomEventInterstitial {

    private static final String TAG = "AdExchangeAdapter";

    private InterstitialAd mInterstitialAd;
    /**
     * Every AdListener callback reads this field when it fires, so events go to whichever listener
     * the latest request stored.
     */
    private CustomEventInterstitialListener mInterstitialListener;

    @Override
    public void requestInterstitialAd(Context context, final CustomEventInterstitialListener listener, String serverParameters, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {

        // Stored before validation so that a rejected request can still be reported through this
        // field.
        this.mInterstitialListener = listener;
        if (!isValidRequestParameters(context, serverParameters)) {
            mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        mInterstitialAd = new InterstitialAd(context);
        // The whole server string is used as the ad unit ID, with no parsing.
        mInterstitialAd.setAdUnitId(serverParameters);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.i(TAG, "onAdClosed");
                mInterstitialListener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.i(TAG, "onAdFailedToLoad errorCode:" + i);
                mInterstitialListener.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.i(TAG, "onAdLeftApplication");
                mInterstitialListener.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.i(TAG, "onAdOpened");
                mInterstitialListener.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i(TAG, "onAdLoaded");
                mInterstitialListener.onAdLoaded();
            }

        });
        Log.i(TAG, "start load");
        // A plain request with no targeting; the incoming mediationAdRequest and extras are not
        // passed on.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void showInterstitial() {
        // Shows only a loaded ad; a call before onAdLoaded, or after a rejected request left the
        // field null, does nothing.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    private static boolean isValidRequestParameters(final Context context,
                                                    final String serverParameters) {
        if (context == null) {
            Log.w(TAG, "Failed to request ad, Context is null.");
            return false;
        }

        // A non-null Context that is not an Activity is rejected, so an Application context fails
        // here.
        if (!(context instanceof Activity)) {
            Log.w(TAG, "Failed to request ad, Context is not Activity.");
            return false;
        }

        if (TextUtils.isEmpty(serverParameters)) {
            Log.w(TAG, "Failed to request ad, serverParameters is null.");
            return false;
        }

        return true;
    }

}
