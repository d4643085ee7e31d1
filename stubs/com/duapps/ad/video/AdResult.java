package com.duapps.ad.video;

/**
 * Stand-in for the DU ads SDK's video result: whether the video was watched to its end.
 */
public class AdResult {

    private final boolean mSuccessfulView;

    public AdResult(boolean successfulView) {
        mSuccessfulView = successfulView;
    }

    public boolean isSuccessfulView() {
        return mSuccessfulView;
    }

    @Override
    public String toString() {
        return "AdResult{successfulView=" + mSuccessfulView + "}";
    }
}
