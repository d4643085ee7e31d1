package com.duapps.ad.entity.strategy;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.duapps.ad.DuAdDataCallBack;

/**
 * Stand-in for the DU ads SDK's native ad: an offer with its title and description. Every load
 * fills, answering on the main looper; a click on a registered view is reported as the ad's click.
 */
public class NativeAd {

    private static final String TAG = "NativeAd";

    private final String mTitle;
    private final String mBody;
    private DuAdDataCallBack mListener;

    public NativeAd(String title, String body) {
        mTitle = title;
        mBody = body;
    }

    public String getAdTitle() {
        return mTitle;
    }

    public String getAdBody() {
        return mBody;
    }

    public void setMobulaAdListener(DuAdDataCallBack listener) {
        mListener = listener;
    }

    public void load() {
        Log.i(TAG, "load");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdLoaded(NativeAd.this);
            }
        });
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "click " + mTitle);
                if (mListener != null) {
                    mListener.onAdClick();
                }
            }
        });
    }
}
