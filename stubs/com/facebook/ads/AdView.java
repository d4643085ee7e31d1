package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the Facebook Audience Network's banner: a plain grey strip of the banner's height.
 * Every load fills, answering on the main looper.
 */
public class AdView extends View implements Ad {

    private static final String TAG = "FacebookAdView";

    private final String mPlacementId;
    private final int mHeight;
    private AdListener mAdListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        mPlacementId = placementId;
        setBackgroundColor(Color.DKGRAY);
        mHeight = (int) (adSize.height * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(mHeight, heightMeasureSpec));
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd() {
        Log.i(TAG, "loadAd " + mPlacementId);
        // Always fills and never calls onError or onLoggingImpression, unlike the Audience
        // Network, which can fail to fill.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mAdListener.onAdLoaded(AdView.this);
            }
        });
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }
}
