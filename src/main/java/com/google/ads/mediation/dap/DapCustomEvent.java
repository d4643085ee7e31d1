/*
 * Serves a DAP interstitial through the AdMob custom-event interface, where the server parameter
 * is the placement ID as a plain string. requestInterstitialAd requires an Activity and an
 * all-digit string, parses the string to an int, then creates and loads the SDK interstitial. Its
 * callbacks go to a DapCustomInterstitialEventForwarder bound to the given listener.
 * showInterstitial then displays the ad and onDestroy releases it.
 */
package com.google.ads.mediation.dap;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.duapps.ad.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.regex.Pattern;

/**
 * {@link DapCustomEvent} 中介适配器 - 自定义事件
 * <p>
 * <p>
 **/
public class DapCustomEvent implements CustomEventInterstitial {


    private static final String TAG = "DapCustomEvent";

    private InterstitialAd mInterstitialAd;
    private CustomEventInterstitialListener mInterstitialListener;

    @Override
    public void requestInterstitialAd(Context context, final CustomEventInterstitialListener listener, String serverParameters, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        Log.w("DapCustomEvent", "requestInterstitialAd");
        // Stored before validation so that invalid parameters can be reported to the listener.
        this.mInterstitialListener = listener;
        if (!isValidRequestParameters(context, serverParameters)) {
            mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        // After validation the string holds only digits, e.g. "123" gives 123; a value beyond int
        // range makes Integer.valueOf throw NumberFormatException.
        int pid = Integer.valueOf(serverParameters);
        mInterstitialAd = new InterstitialAd((Activity) context, pid);
        // The forwarder gets the listener argument directly rather than the field, so it keeps
        // reporting to this request's listener.
        mInterstitialAd.setInterstitialListener(new DapCustomInterstitialEventForwarder(listener));
        mInterstitialAd.load();
    }

    @Override
    public void showInterstitial() {
        // Needs a prior valid requestInterstitialAd, the only place the ad is assigned.
        mInterstitialAd.show();
    }

    @Override
    public void onDestroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destory();
        }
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

        if (!(context instanceof Activity)) {
            Log.w(TAG, "Failed to request ad, Context is not Activity.");
            return false;
        }

        if (TextUtils.isEmpty(serverParameters)) {
            Log.w(TAG, "Failed to request ad, serverParameters is null.");
            return false;
        }

        if (!Pattern.compile("[0-9]*").matcher(serverParameters).matches()) {
            Log.w(TAG, "Failed to request ad, , pid is not number");
            return false;
        }

        return true;
    }

}
