package com.duapps.ad.offerwall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.offerwall.ui.AdLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DU offer-wall server and its loader: serves the offers put in OFFERS, 10 a page
 * from page 1, answering on the main looper. load() is the first load, loadPage(n) a further one.
 */
public class AdListLoader {

    private static final String TAG = "AdListLoader";
    private static final int PAGE_SIZE = 10;

    /**
     * What the server holds; empty at start.
     */
    public static final List<NativeAd> OFFERS = new ArrayList<NativeAd>();

    public int currentPage;

    private final int mSid;
    private AdLoadListener mListener;

    public AdListLoader(int sid, Context context, AdLoadListener listener) {
        mSid = sid;
        mListener = listener;
    }

    public void load() {
        request(1, false);
    }

    public void loadPage(int page) {
        request(page, true);
    }

    private void request(final int page, final boolean next) {
        Log.i(TAG, "load sid " + mSid + " page " + page);
        final int from = (page - 1) * PAGE_SIZE;
        if (next && from >= OFFERS.size()) {
            mListener.onNoMoreAds();
            return;
        }
        final long start = SystemClock.elapsedRealtime();
        mListener.onLoadStart(next);
        // Answers from the in-memory OFFERS list on the next main-looper turn instead of
        // contacting a server.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                long gap = SystemClock.elapsedRealtime() - start;
                if (OFFERS.isEmpty()) {
                    mListener.onLoadFail(true, 204, gap);
                    return;
                }
                currentPage = page;
                mListener.onAdsLoaded(new ArrayList<NativeAd>(OFFERS.subList(from, Math.min(OFFERS.size(), from + PAGE_SIZE))));
                mListener.onLoadSuccess(next, gap);
            }
        });
    }

    public void stopLoading() {
        Log.i(TAG, "stopLoading");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
        mListener = null;
    }
}
