/*
 * Bridges one DAP placement into AdMob mediation for both interstitials and rewarded video. For
 * interstitials, requestInterstitialAd validates the Bundle, parses its "parameter" string into an
 * int placement ID, then creates and loads the SDK interstitial; DapInterstitialListener
 * translates its events and error codes. For rewarded video, initialize must run first to build
 * the DuVideoAd and mark the adapter initialized. loadAd then either reports an already playable
 * ad or starts a load, and showVideo plays the ad in the stored Activity. DapVideoAdListener
 * reports start, load, errors, reward and close through the shared rewarded listener.
 */
package com.google.ads.mediation.dap;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.duapps.ad.AdError;
import com.duapps.ad.InterstitialAd;
import com.duapps.ad.InterstitialListener;
import com.duapps.ad.video.AdResult;
import com.duapps.ad.video.DuVideoAd;
import com.duapps.ad.video.DuVideoAdListener;
import com.duapps.ad.video.DuVideoAdsManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;

import java.util.regex.Pattern;

/**
 * {@link DapAdapter} 中介适配器
 * <p>
 * <p>
 **/
public class DapAdapter implements MediationInterstitialAdapter, MediationRewardedVideoAdAdapter {
    private InterstitialAd mInterstitialAd;
    private DuVideoAd mRewardedVideoAd;
    private Context mContext;

    private static final String TAG = "DapVideoAd";

    private MediationInterstitialListener mInterstitialListener;
    private MediationRewardedVideoAdListener mRewardedListener;

    private static final String PLACEMENT_PARAMETER = "parameter";

    /**
     * Set true only after initialize creates the video ad; cleared when loadAd finds no video ad
     * or when showVideo finds no Activity.
     */
    private boolean mIsInitialized;
    /**
     * Created on every initialize call, even one that then fails validation, but attached to the
     * video ad only on success.
     */
    private DapVideoAdListener dapVideoAdListener;

    @Override
    public void requestInterstitialAd(Context context, final MediationInterstitialListener listener, Bundle serverParameters, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {

        this.mInterstitialListener = listener;
        // Validation here does not require an Activity, yet the constructor below casts the
        // context to Activity, so the caller must pass one.
        if (!isValidRequestParameters(context, serverParameters)) {
            listener.onAdFailedToLoad(DapAdapter.this, AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        String parameter = serverParameters.getString(PLACEMENT_PARAMETER);
        // After validation this is a non-empty digit string, e.g. "123" becomes 123; digits beyond
        // int range, such as "99999999999", make Integer.valueOf throw NumberFormatException.
        int pid = Integer.valueOf(parameter);
        mInterstitialAd = new InterstitialAd((Activity) context, pid);
        mInterstitialAd.setInterstitialListener(new DapInterstitialListener());
        mInterstitialAd.load();
    }

    @Override
    public void showInterstitial() {
        // Requires a prior requestInterstitialAd that passed validation, because the ad field is
        // assigned only there.
        mInterstitialAd.show();
    }


    @Override
    public void initialize(final Context context,
                           final MediationAdRequest mediationAdRequest,
                           final String userId,
                           final MediationRewardedVideoAdListener listener,
                           Bundle serverParameters,
                           final Bundle mediationExtras) {
        mRewardedListener = listener;
        dapVideoAdListener = new DapVideoAdListener();
        // The listener fields are set before validation so the failure can be reported; on failure
        // no video ad is created and mIsInitialized is left unchanged.
        if (!isValidRequestParameters(context, serverParameters)) {
            mRewardedListener.onAdFailedToLoad(this, AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        // Kept for showVideo, which needs it to be an Activity, and for onPause and onResume.
        mContext = context;
        String pidstr = serverParameters.getString(PLACEMENT_PARAMETER);
        mRewardedVideoAd = DuVideoAdsManager
                .getVideoAd(context, Integer.valueOf(pidstr));
        mRewardedVideoAd.setListener(dapVideoAdListener);
        mIsInitialized = true;
        // Initialization succeeds without loading anything; loading waits for loadAd.
        mRewardedListener.onInitializationSucceeded(this);
    }


    @Override
    public void loadAd(final MediationAdRequest mediationAdRequest,
                       Bundle serverParameters,
                       final Bundle mediationExtras) {
        // serverParameters is ignored here because the placement came from initialize. Without a
        // prior successful initialize, the load fails with an internal error and the adapter
        // reports itself uninitialized.
        if (mRewardedVideoAd == null) {
            Log.w(TAG,
                    "Failed to request rewarded video ad, adapter has not been initialized.");
            mIsInitialized = false;
            if (mRewardedListener != null) {
                mRewardedListener.onAdFailedToLoad(DapAdapter.this,
                        AdRequest.ERROR_CODE_INTERNAL_ERROR);
            }
            return;
        }
        // An already playable ad is reported loaded at once and no new load starts; otherwise
        // onAdPlayable reports loaded when the SDK is ready.
        if (mRewardedVideoAd.isAdPlayable()) {
            mRewardedListener.onAdLoaded(DapAdapter.this);
        } else {
            mRewardedVideoAd.load();
        }
    }

    @Override
    public void showVideo() {
        // Only an Activity can play the ad, but initialize stores whatever context it is given.
        if (mContext instanceof Activity) {
            if (mRewardedVideoAd != null && mRewardedVideoAd.isAdPlayable()) {
                mRewardedVideoAd.playAd((Activity) mContext);
                // Opened is reported as soon as playAd is called; video-started comes from onAdStart.
                mRewardedListener.onAdOpened(DapAdapter.this);
            } else {
                Log.w(TAG, "No ads to show.");
                // With nothing playable, an open is reported and then an immediate close, so the
                // mediation layer sees the show finish.
                if (mRewardedListener != null) {
                    mRewardedListener.onAdOpened(DapAdapter.this);
                    mRewardedListener.onAdClosed(DapAdapter.this);
                }
            }
        } else {
            Log.w(TAG, "No Activity");
            if (mRewardedListener != null) {
                // A non-Activity context is reported as an initialization failure, after which
                // isInitialized returns false.
                mIsInitialized = false;
                mRewardedListener.onInitializationFailed(DapAdapter.this,
                        AdRequest.ERROR_CODE_INTERNAL_ERROR);
            }
        }
    }

    @Override
    public boolean isInitialized() {
        return mIsInitialized;
    }


    /**
     * @param context          {@link Context} 不可以为{@code null}.
     * @param serverParameters 不可以为 {@code null}.
     * @return Returns 符合要求返回true，不符合返回false.
     */

    private static boolean isValidRequestParameters(final Context context,
                                                    final Bundle serverParameters) {
        if (context == null) {
            Log.w(TAG, "Failed to request ad, Context is null.");
            return false;
        }

        if (serverParameters == null) {
            Log.w(TAG, "Failed to request ad, serverParameters is null.");
            return false;
        }

        // A missing key makes getString return null, which isEmpty treats like an empty string, so
        // both cases are rejected here.
        if (TextUtils.isEmpty(serverParameters.getString(PLACEMENT_PARAMETER))) {
            Log.w(TAG, "Failed to request ad, placementId is null or empty.");
            return false;
        }

        String pid = serverParameters.getString(PLACEMENT_PARAMETER);

        // Matches only whole strings of ASCII digits, e.g. "42" passes while "4a" and "-1" fail.
        if (!Pattern.compile("[0-9]*").matcher(pid).matches()) {
            Log.w(TAG, "Failed to request ad, , pid is not number");
            return false;
        }

        return true;

    }


    @Override
    public void onDestroy() {
        // Only the interstitial is released, and only if a request created one.
        if (mInterstitialAd != null) {
            mInterstitialAd.destory();
        }
    }

    @Override
    public void onPause() {
        // Passes the context stored by initialize, which stays null until initialize succeeds.
        DuVideoAdsManager.onPause(mContext);
    }

    @Override
    public void onResume() {
        DuVideoAdsManager.onResume(mContext);
    }

    /**
     * Translates SDK interstitial callbacks for the mediation listener stored by
     * requestInterstitialAd.
     */
    private class DapInterstitialListener implements InterstitialListener {
        @Override
        public void onAdFail(final int error) {
            Log.i("DapCustomEvent", "onAdFail errorCode:" + error);
            // 1000 maps to network error, 1001 to no fill, 1002 and 2001 to invalid request, and
            // any other code to internal error.
            switch (error) {
                case 1000:
                    mInterstitialListener.onAdFailedToLoad(DapAdapter.this, AdRequest.ERROR_CODE_NETWORK_ERROR);
                    break;

                case 1001:
                    mInterstitialListener.onAdFailedToLoad(DapAdapter.this, AdRequest.ERROR_CODE_NO_FILL);
                    break;

                case 1002:
                    mInterstitialListener.onAdFailedToLoad(DapAdapter.this, AdRequest.ERROR_CODE_INVALID_REQUEST);
                    break;

                case 2001:
                    mInterstitialListener.onAdFailedToLoad(DapAdapter.this, AdRequest.ERROR_CODE_INVALID_REQUEST);
                    break;
                default:
                    mInterstitialListener.onAdFailedToLoad(DapAdapter.this, AdRequest.ERROR_CODE_INTERNAL_ERROR);
            }

        }

        @Override
        public void onAdReceive() {
            mInterstitialListener.onAdLoaded(DapAdapter.this);
        }

        @Override
        public void onAdDismissed() {
            mInterstitialListener.onAdClosed(DapAdapter.this);
        }

        @Override
        public void onAdPresent() {
            mInterstitialListener.onAdOpened(DapAdapter.this);
        }

        @Override
        public void onAdClicked() {
            // Each click is reported as a click and then as leaving the application, in that
            // order.
            mInterstitialListener.onAdClicked(DapAdapter.this);
            mInterstitialListener.onAdLeftApplication(DapAdapter.this);
        }
    }

    /**
     * Every callback skips reporting when no rewarded listener is set.
     */
    public class DapVideoAdListener implements DuVideoAdListener {


        @Override
        public void onAdEnd(AdResult adResult) {
            Log.i(TAG, "onAdEnd " + adResult.toString());


            if (mRewardedListener != null) {
                // The reward is granted only for a successful view, but close is reported after
                // every end, so an unsuccessful view closes without a reward.
                if (adResult.isSuccessfulView()) {
                    mRewardedListener.onRewarded(DapAdapter.this, new RewardItem() {
                    });
                }
                mRewardedListener.onAdClosed(DapAdapter.this);
            }
        }

        @Override
        public void onAdStart() {
            Log.i(TAG, "onAdStart ");
            if (mRewardedListener != null) {
                mRewardedListener.onVideoStarted(DapAdapter.this);
            }
        }

        @Override
        public void onAdError(AdError adError) {
            Log.i(TAG, "onAdError " + adError.getErrorMessage());
            if (mRewardedListener != null) {
                int errorCode;
                // Unlike the interstitial mapping, 2001 becomes no fill here; unknown codes fall
                // back to 0, the value of ERROR_CODE_INTERNAL_ERROR.
                switch (adError.getErrorCode()) {
                    case 1000:
                        errorCode = AdRequest.ERROR_CODE_NETWORK_ERROR;
                        break;
                    case 1001:
                        errorCode = AdRequest.ERROR_CODE_NO_FILL;
                        break;
                    case 1002:
                        errorCode = AdRequest.ERROR_CODE_INVALID_REQUEST;
                        break;
                    case 2001:
                        errorCode = AdRequest.ERROR_CODE_NO_FILL;
                        break;
                    default:
                        errorCode = 0;
                }

                mRewardedListener.onAdFailedToLoad(DapAdapter.this, errorCode);
            }
        }

        @Override
        public void onAdPlayable() {
            // Fires when a load started by loadAd completes, and reports the ad as loaded.
            Log.i(TAG, "onAdPlayable ");
            if (mRewardedListener != null) {
                mRewardedListener.onAdLoaded(DapAdapter.this);
            }
        }
    }
}
